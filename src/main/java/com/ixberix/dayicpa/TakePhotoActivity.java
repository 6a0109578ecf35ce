/*
 * Turns the photo flow's callbacks into an activity result and closes. Confirm returns RESULT_OK
 * (-1), cancel returns RESULT_CANCELED (0), and error returns the code 1, each with the launching
 * intent as data.
 */
package com.ixberix.dayicpa;

import android.content.res.Configuration;

import com.belrefen.photo.base.PhotoBaseActivity;

public class TakePhotoActivity extends PhotoBaseActivity {

	@Override
	public void onPhotoStart() {
	}

	@Override
	public void onPhotoConfirm() {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onPhotoCancel() {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public void onPhotoError() {
		setResult(1, getIntent());
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
