package com.ixberix.dayicpa;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.liveroom.LiveRoomServer;
import standin.server.AppServer;

/**
 * Starts the program the way its host does, with the server stand-ins running (the app's own server and the live-class
 * server of the live room): the launcher activity with its
 * Application, then each page it opens. A first start shows the guide, where it taps "start" as a person would;
 * a later start shows the welcome page, then the main screen. Prints each screen's texts and writes a PNG of it
 * to target/screens/. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start();
		LiveRoomServer room = LiveRoomServer.start();
		try {
			// The screenshots are written into this folder, which must exist first.
			new java.io.File("target/screens").mkdirs();
			Activity first = Host.launch();
			Host.run(1000);
			report("1-first-start", first);
			first.findViewById(R.id.btn_start).performClick();
			Activity main = Host.follow(first);
			Host.run(2000);
			report("2-main", main);
			// Finishing the main screen lets the next launch run as a later start rather than
			// return to it.
			main.finish();
			Activity later = Host.launch();
			// 500 ms catches the welcome page before it moves on; the further 1500 ms lets it open
			// the main screen.
			Host.run(500);
			report("3-later-start", later);
			Host.run(1500);
			main = Host.follow(later);
			Host.run(2000);
			report("4-main", main);
		} finally {
			room.stop();
			server.stop();
		}
	}

	private static void report(String name, Activity activity) throws Exception {
		String file = "target/screens/" + name + ".png";
		Host.screenshot(activity, file);
		System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
		System.out.println("   " + String.join(" | ", Host.texts(activity)));
	}
}
