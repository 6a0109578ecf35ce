/*
 * Shows a confirmation dialog containing the hotline number and, on the matching dialog result,
 * opens the phone dialer with it. showDialog registers this object as the dialog callback. release
 * clears the activity and number; SettingFragment calls it on detach.
 */
package com.belrefen.setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrefen.user.UserSettings;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public final class HotlineCaller implements DialogResultListener {

	private Activity activity;
	private String hotline;
	
	public HotlineCaller(Activity context,String hotline){
		activity=context;
		this.hotline=hotline;
		// A null or empty number falls back to the saved "hotline" user setting, which has a
		// built-in default when nothing is stored.
		if(this.hotline==null||this.hotline.equals("")){
			this.hotline = UserSettings.getString(context, "hotline", "400-000-0000");
		}
	}
	
	public final void release(){
		activity=null;
		hotline=null;
	}
	
	public final void showDialog(){
		CustDialogActivity.showHighlightByRes(activity, R.string.call_hotline, hotline);
		CustDialogActivity.setCallback(this);
	}
	
	@Override
	public final void onDialogResult(int action, int what, long code) {
		switch(action){
		// This is the only action that dials; every other action is ignored.
		case -1021:
			dial();
			break;
		}
	}
	
	public final void dial(){
		try{
			Intent phone = new Intent(Intent.ACTION_DIAL ,Uri.parse("tel: "+hotline));
			activity.startActivity(phone);
		}catch (Exception hee){
		} 
	}

}
