/*
 * Inflates a layout holding the refresh layout and a two-item list, and records each Direction
 * passed to the refresh listener. It pulls down, then up, with both edges enabled, then up again
 * with only the top enabled. The expected [TOP, BOTTOM] shows that a pull from a disabled edge
 * reports nothing.
 */
package com.belrefen.common.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.ixberix.dayicpa.R;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves 10 ms apart at even steps with x fixed at 200; for example, 50 to 440
			// moves 19.5 px each time.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, toY, 0));
		// Idling the main looper for two seconds runs whatever the gesture posted before the next
		// drag or assertion.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	@Test
	public void pullingCallsTheListenerWithTheEdgePulledWhenThatEdgeIsEnabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = LayoutInflater.from(activity).inflate(R.layout.my_fm_faq_coin_log, null);
		SwipeRefreshLayout layout = (SwipeRefreshLayout) root.findViewById(R.id.gen_empty_refresh_layout);
		((ListView) root.findViewById(R.id.gen_empty_data_container))
				.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final List<SwipeRefreshLayout.Direction> pulled = new ArrayList<SwipeRefreshLayout.Direction>();
		layout.setOnRefreshListener((l, direction) -> pulled.add(direction));
		layout.setDirection(SwipeRefreshLayout.Direction.BOTH);
		activity.setContentView(root);
		// Runs pending main-looper work after setContentView so the layout is on screen before it
		// is dragged.
		ShadowLooper.idleMainLooper();

		drag(layout, 50, 440);
		// Ends the refresh the last pull started before the next drag begins.
		layout.setRefreshing(false);
		drag(layout, 400, 10);
		layout.setRefreshing(false);
		layout.setDirection(SwipeRefreshLayout.Direction.TOP);
		drag(layout, 400, 10);
		assertEquals("[TOP, BOTTOM]", pulled.toString());
	}
}
