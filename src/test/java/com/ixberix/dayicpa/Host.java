package com.ixberix.dayicpa;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part for tests and the start runner: launches the app, lets its time run, follows the pages it opens. */
final class Host {
	private Host() {
	}

	/** Starts the manifest's launcher activity. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	static Activity open(Intent intent) {
		// the system's part: the activity manager with the app's running process, which GDStatistic's
		// background check reads (Robolectric answers null until one is made)
		RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Registered on each open, so every page sees the media store within the current test.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		try {
			// The intent must name its component; the activity class is loaded by that name.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, post-create, resume and makes the window visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main thread and the app's request threads run for about the given time. */
	static void run(long millis) throws InterruptedException {
		// Steps of 100 ms: the real sleep lets request threads work, idleFor moves the main
		// looper's clock; 250 ms runs 3 steps.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/** Logs in on the app's login page (AccountActivity key 1) as a person would, and lets the answers arrive. */
	static Activity login(String phone, String password) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("KEY", (short) 1);
		Activity page = open(intent);
		((TextView) page.findViewById(R.id.edit_user_account)).setText(phone);
		((TextView) page.findViewById(R.id.edit_psd)).setText(password);
		page.findViewById(R.id.btn_login).performClick();
		// 2 s for the login answer to arrive and be stored.
		run(2000);
		return page;
	}

	/** The page the activity started last, opened the way the system would, or the activity itself. */
	static Activity follow(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? activity : open(next);
	}

	/** The texts a person sees on the activity's screen, in layout order. */
	static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// isShown skips views under a hidden ancestor, such as other tabs.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The device's media store (the host's part Robolectric lacks): the rows of the pictures on the device (a test
	 * adds them), and the scan that a camera intent's file:// output goes through for an app targeting SDK 22; the
	 * scan keeps the file's own address, where the host's camera then writes.
	 */
	public static class Media extends ContentProvider {
		/**
		 * Static, so rows a test adds stay for later tests in the same JVM.
		 */
		static final MatrixCursor images = new MatrixCursor(new String[] { "_id", "_data" });

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Thumbnail queries get an empty cursor, so the app finds no thumbnails and uses the
			// image rows.
			return uri.getPath().contains("thumbnails") ? new MatrixCursor(new String[] { "image_id", "_data" }) : images;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// the scan names the file by its path and takes the answer's EXTRA_STREAM
			Bundle out = new Bundle();
			// arg is the scanned file's path; the answer points back at that same file.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
