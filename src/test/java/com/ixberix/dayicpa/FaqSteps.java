package com.ixberix.dayicpa;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belrefen.account.model.UserInfo;

/** Steps the Q&A tests share: the main screen as StartActivity opens it, taps on list rows, the last toast. */
final class FaqSteps {
	private FaqSteps() {
	}

	/** Leaves no one logged in from an earlier test of the same JVM (the app keeps its user in a static). */
	static void loggedOut() {
		UserInfo.getInstance().clearUser(RuntimeEnvironment.getApplication());
	}

	/** MainActivity with the intent StartActivity builds, after its first requests. */
	static Activity main() throws InterruptedException {
		// the host's process list, which the statistics heartbeat reads: the app's own process, in front
		android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		// Foreground importance keeps the heartbeat treating the app as in front.
		process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(process));
		Activity main = Host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// 1.5 s lets MainActivity's first requests answer before the test reads it.
		Host.run(1500);
		return main;
	}

	/**
	 * Pages a step opened, in opening order; the starting activity is never added, so closeAll
	 * leaves it alive.
	 */
	private static final List<Activity> opened = new java.util.ArrayList<Activity>();

	/**
	 * The person leaves the pages the test opened: the system finishes and destroys them, as it would, so what
	 * they keep for the next screen (the chosen question, the ask form's photos) is cleared as in the app.
	 */
	static void closeAll() {
		android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		// Newest first, the order a person backs out of a stack.
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity a = opened.get(i);
			// An activity already destroyed is not driven through pause, stop and destroy a second
			// time.
			if (!a.isDestroyed()) {
				a.finish();
				host.callActivityOnPause(a);
				host.callActivityOnStop(a);
				host.callActivityOnDestroy(a);
			}
		}
		opened.clear();
	}

	private static Activity opened(Activity from, Activity a) {
		// When nothing was started, follow returns the caller itself; that and a page already
		// listed are not recorded again.
		if (a != from && !opened.contains(a)) {
			opened.add(a);
		}
		return a;
	}

	/** Forgets the pages the activity started so far (a dialog at start...). */
	static void drain(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so this loop empties the queue.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	static Activity tap(Activity activity, int id, long ms) throws InterruptedException {
		// Drains first so that follow opens what this tap started, not an earlier page.
		drain(activity);
		View v = activity.findViewById(id);
		v.performClick();
		Host.run(ms);
		return opened(activity, Host.follow(activity));
	}

	/** Taps the first shown list row whose texts hold the given text, as a person would, and opens what it starts. */
	static Activity tapRow(Activity activity, String text) throws InterruptedException {
		ListView list = find(activity.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (textsOf(row).contains(text)) {
				// Children exist only for visible rows; adding the first visible position turns
				// child index i into the adapter position.
				int position = list.getFirstVisiblePosition() + i;
				drain(activity);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				Host.run(1500);
				return opened(activity, Host.follow(activity));
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static ListView find(View v, String text) {
		// isShown skips lists on hidden tabs that may hold the same text.
		if (v instanceof ListView && v.isShown() && textsOf(v).contains(text)) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<String> textsOf(View v) {
		List<String> out = new java.util.ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Unlike Host.collect, this checks only the view's own visibility, so a row is read even
		// when an ancestor is not shown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
			out.add(((android.widget.TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * The host's microphone: Robolectric's AudioRecord reads a 440 Hz tone at 16 kHz, in real time (a read of n
	 * samples takes n/16 ms).
	 */
	static void microphone() {
		org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
			long sample;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// The sample counter runs on across reads so the sine has no jump between buffers.
				for (int i = 0; i < size; i++, sample++) {
					data[offset + i] = (short) (200 + 8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
				}
				try {
					// Integer division: a read of 1600 samples sleeps 100 ms, one of fewer than 16
					// samples does not sleep.
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** What the host's media framework would find in a file or at an address: its length, for MediaPlayer. */
	static void mediaInfo(String source, int millis) {
		// The second MediaInfo argument is the preparation delay, here none.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(source),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	/** A person records about two seconds on the voice screen (TransparentActivity key 0) and confirms it. */
	static void recordVoice(Activity voice) throws InterruptedException {
		voice.findViewById(R.id.rl_play_voice).performClick();
		// 1.8 s of tone is recorded before the second tap stops it; the next second lets the file
		// be written.
		Host.run(1800);
		voice.findViewById(R.id.rl_play_voice).performClick();
		Host.run(1000);
		voice.findViewById(R.id.tv_click_record_finish).performClick();
	}

	/** Taps the shown text (an ActionSheet button, a dialog button) in the activity's window. */
	static void tapText(Activity activity, String text) {
		View v = withText(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + Host.texts(activity));
		}
		// the view a person's tap lands on: the text itself or the nearest clickable view holding it
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** A long press on a list row: the list hands it to its item long-click listener. */
	static void longPress(View row) {
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		// Calls the listener directly; the list must have an item long-click listener set.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
	}

	private static View withText(View v, String text) {
		// The whole text must match, not a part of it.
		if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The system brings the activity back to the front after the one it started has finished. */
	static void back(Activity activity) throws InterruptedException {
		android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		// Pause then resume runs onResume, where screens refresh what they show.
		host.callActivityOnPause(activity);
		host.callActivityOnResume(activity);
		Host.run(300);
	}

	/** Logs in, opens the main screen, the feed tab and the question with the given title. */
	static Activity question(String phone, String title) throws InterruptedException {
		Host.login(phone, "123456");
		Activity main = main();
		tap(main, R.id.rl_faq, 2000);
		return waitFor(tapRow(main, title), title);
	}

	/** Lets the app run until the activity shows the text (at most 6 s). */
	static Activity waitFor(Activity activity, String text) throws InterruptedException {
		// 30 rounds of 200 ms make the 6 s limit; the caller's asserts decide if the text came.
		for (int i = 0; i < 30 && !Host.texts(activity).contains(text); i++) {
			Host.run(200);
		}
		return activity;
	}

	/** Types a reply into the detail's reply bar and sends it. */
	static void reply(Activity detail, String text) throws InterruptedException {
		((android.widget.TextView) detail.findViewById(R.id.et_content)).setText(text);
		detail.findViewById(R.id.btn_etails_send).performClick();
		Host.run(1500);
	}

	/** The shown detail row (the answer list's row view) whose texts hold the text. */
	static View row(Activity activity, String text) {
		ListView list = find(activity.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (textsOf(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String toast() throws InterruptedException {
		// Lets the main loop post the toast before it is read.
		Host.run(200);
		return ShadowToast.getTextOfLatestToast();
	}

	static Activity next(Activity activity) {
		return Host.follow(activity);
	}

	static Intent started(Activity activity) {
		// Unlike follow, peek leaves the intent in the queue.
		return shadowOf(activity).peekNextStartedActivity();
	}
}
