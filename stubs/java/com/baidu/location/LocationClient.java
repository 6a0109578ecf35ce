/* Stand-in for Baidu location's client. There is no positioning device or service here: start() hands
 * its listeners the location a test gave with setDeviceLocation, and nothing when none was given. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class LocationClient {
	private static BDLocation deviceLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Only a test calls this: the position the missing device would report. */
	public static void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Reports at once, on this thread; Baidu's client reports later.
	 */
	public void start() {
		started = true;
		if (deviceLocation != null) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(deviceLocation);
			}
		}
	}

	public void stop() {
		started = false;
	}
}
