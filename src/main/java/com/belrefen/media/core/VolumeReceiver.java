/*
 * Broadcast receiver that forwards system volume-change broadcasts to a VolumeListener once
 * registered on an Activity.
 */
package com.belrefen.media.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 系统音量改变广播接收者
 */
public final class VolumeReceiver extends BroadcastReceiver{

	private VolumeListener vl;
	
	public VolumeReceiver(VolumeListener vl){
		
		this.vl = vl;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// The listener always receives the constant 7, not the new level; other actions, and any
		// broadcast when the listener is null, are ignored.
		if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")&&vl!=null){
			vl.onVolumeChanged((short)7);
		}
	}
	
	public final void register(Activity act){
		
		IntentFilter ift = new IntentFilter();
		ift.addAction("android.media.VOLUME_CHANGED_ACTION");
		act.registerReceiver(this, ift);
	}
}
