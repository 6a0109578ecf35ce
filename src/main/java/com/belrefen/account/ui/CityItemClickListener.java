/*
 * Handles a pick from the search dropdown. It hides the keyboard, finds the picked text's index in
 * the owner's full cityNames by linear search, and passes that index to selectCity. The search is
 * needed because positions in the filtered dropdown differ from positions in that array.
 */
package com.belrefen.account.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belrefen.common.util.AppUtils;

class CityItemClickListener implements OnItemClickListener {

	CityItemClickListener(CityFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppUtils.hideKeyboard(owner.activity);
		String value = parent.getItemAtPosition(position).toString();
		int pos = 0;
		for (int i = 0; i < owner.cityNames.length; i++) {
			if (value.equals(owner.cityNames[i])) {
				pos = i;
				break;
			}
		}
		owner.selectCity(pos);
	}

	final CityFragment owner;
}
