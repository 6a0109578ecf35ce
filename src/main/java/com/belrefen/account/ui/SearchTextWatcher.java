/*
 * Keeps the owner's search hint visible only while the search box is empty.
 * CityFragment.onFocusChange hides the hint on focus, and the other two callbacks do nothing.
 */
package com.belrefen.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(CityFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			owner.searchHint.setVisibility(View.GONE);
		} else {
			owner.searchHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	final CityFragment owner;
}
