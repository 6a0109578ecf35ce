package com.ixberix.dayicpa;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.belrefen.faq.model.Category;
import com.belrefen.zhibo.fragment.ZhiboListFragment;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.model.LiveInfo;

import static org.robolectric.Shadows.shadowOf;

/** The live tests' part of the host: opens pages as the system does and closes them at the end of a test, finds rows. */
final class LivePages {
	/**
	 * This list is shared by all tests. closeAll empties it after each one.
	 */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	private LivePages() {
	}

	/**
	 * Builds the activity named by the intent's component and takes it through setup to resumed.
	 * Recording it lets closeAll end it later.
	 */
	static Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			opened.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			// An intent naming a class the test classpath lacks is a test setup error, not a
			// failure of the app.
			throw new IllegalStateException(e);
		}
	}

	/** The page the activity started last, opened as the system would, or the activity itself. */
	static Activity follow(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// When nothing was started, the same page comes back, so a tap that opens nothing leaves
		// the caller on that page.
		return next == null ? activity : open(next);
	}

	/** The system's part: the running process list shows the app in the foreground (its statistics timer asks). */
	static void foreground() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.app.ActivityManager.RunningAppProcessInfo me = new android.app.ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), null);
		me.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(me));
	}

	/** Brings the page back to the front (its fragment's onResume), as when the page above it is left. */
	static void resume(Activity page) {
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get() == page) {
				// Pausing first lets resume run onResume again on a page that is already resumed.
				c.pause().resume();
			}
		}
	}

	/** Ends the pages a test opened, last first, as the system does when they are left. */
	static void closeAll() {
		// Walking backwards ends pages in the reverse of the order they opened, so a page is ended
		// before the page below it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				// A page that already finished itself may throw here. The other pages are still
				// ended.
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already ended
			}
		}
		opened.clear();
	}

	/** ZhiboActivity on a page, as ZhiboActivity.start builds it (the live zone link starts 245 this way). */
	static Activity zhibo(int key) throws InterruptedException {
		// ZhiboActivity reads the page number as a short. An int extra would be read as its
		// default.
		Activity page = open(new Intent(RuntimeEnvironment.getApplication(), ZhiboActivity.class).putExtra("KEY", (short) key));
		Host.run(1500);
		return page;
	}

	/** The detail of a live, opened from its row among all lives (live home, 查看全部直播, next pages as needed). */
	static Activity detail(String title) throws InterruptedException {
		Activity home = zhibo(245);
		home.findViewById(R.id.zb_look_all_live).performClick();
		Activity all = follow(home);
		Host.run(1500);
		// Only one more page is loaded, so a title beyond the second page makes tapRow fail.
		if (!titles(liveList(all)).contains(title)) {
			listFragment(all).onRefresh(null, com.belrefen.common.ui.SwipeRefreshLayout.Direction.BOTTOM);
			Host.run(1500);
		}
		tapRow(liveList(all), title);
		Activity detail = follow(all);
		Host.run(1500);
		return detail;
	}

	/** The rows a list of the page shows, by title. */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows that are not lives are not counted.
			if (list.getAdapter().getItem(i) instanceof LiveInfo) {
				out.add(((LiveInfo) list.getAdapter().getItem(i)).title);
			}
		}
		return out;
	}

	/** Taps the row of the list that shows the text (a live title, a class or subject name). */
	static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only lives, categories and classes can match. Any other item shows null and is
			// passed over.
			String shown = item instanceof LiveInfo ? ((LiveInfo) item).title
					: item instanceof com.belrefen.faq.model.Category ? ((com.belrefen.faq.model.Category) item).getName()
					: item instanceof com.belrefen.zhibo.model.ClassInfo ? ((com.belrefen.zhibo.model.ClassInfo) item).getClassName() : null;
			if (text.equals(shown)) {
				// The row view is built fresh, so the list does not need to be laid out. The
				// position is also passed as the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// The message lists live titles only, so a failed class or subject pick shows an empty
		// list.
		throw new AssertionError("no row " + text + " in " + titles(list));
	}

	static ListView liveList(Activity page) {
		// Returns the first ListView found depth-first under the list layout, or null when there
		// is none.
		return firstList(page.findViewById(R.id.zb_list_layout));
	}

	private static ListView firstList(android.view.View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static ZhiboListFragment listFragment(Activity page) {
		for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
			if (f instanceof ZhiboListFragment) {
				return (ZhiboListFragment) f;
			}
		}
		// Returns null when the page holds no live list fragment.
		return null;
	}

	/** The texts of the view and all views in it, shown or not. */
	static List<String> allTexts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	static android.view.View findText(android.view.View view, String text) {
		// Matches the whole text exactly and returns the first hit in depth-first order.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
