package com.ixberix.dayicpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.belrefen.faq.fragment.MyAskFragment;
import com.belrefen.faq.fragment.TrendsFragment;
import com.belrefen.option.fragment.MySpaceFragment;
import com.belrefen.option.fragment.StartPageFragment;
import com.belrefen.option.fragment.WelcomeFragment;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void firstStartShowsTheGuideThenTabsLaterStartsTheWelcomePage() throws Exception {
		// On the very first launch, the first visible fragment is the guide.
		Activity start = Host.launch();
		assertTrue(visible((FragmentActivity) start).get(0) instanceof StartPageFragment);
		start.findViewById(R.id.btn_start).performClick();
		// a second tap before the guide closes does nothing
		start.findViewById(R.id.btn_start).performClick();
		// The second tap above must not start a second page, so following the guide yields a
		// single next activity.
		FragmentActivity main = (FragmentActivity) Host.follow(start);
		Host.run(1000);
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(main.findViewById(R.id.rl_student).isShown());
		assertTrue(visible(main).get(0) instanceof MyAskFragment);
		main.findViewById(R.id.rl_faq).performClick();
		Host.run(500);
		assertTrue(visible(main).get(0) instanceof TrendsFragment);
		main.findViewById(R.id.rl_mine).performClick();
		Host.run(500);
		assertTrue(visible(main).get(0) instanceof MySpaceFragment);
		// After three tab switches only one fragment is visible, so each earlier tab's fragment is
		// hidden when another tab is picked.
		assertEquals(1, visible(main).size());

		// MainActivity counted the start under one preference name; StartActivity reads it under another.
		main.finish();
		Activity later = Host.launch();
		// On the relaunch, the first visible fragment is the welcome page, not the guide.
		assertTrue(visible((FragmentActivity) later).get(0) instanceof WelcomeFragment);
		Host.run(2000);
		// Two seconds of run time with no tap is enough for the welcome page to open MainActivity.
		assertEquals(MainActivity.class, Host.follow(later).getClass());
	}

	/**
	 * Returns the fragments whose isVisible is true, in the fragment manager's order. The callers
	 * read index 0, so an empty result fails with an index error rather than an assertion.
	 */
	private static List<Fragment> visible(FragmentActivity activity) {
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				shown.add(f);
			}
		}
		return shown;
	}
}
