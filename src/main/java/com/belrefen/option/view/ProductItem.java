/*
 * Shows one purchasable credit package as a list row. bindData writes the credit amount with the
 * "学币" suffix into the title and the RMB amount with a yuan sign into the price view.
 */
package com.belrefen.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.option.model.TradeRecord;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

public class ProductItem extends BaseItemView {

	private TextView titleView, priceView;

	public ProductItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		priceView = (TextView) findViewById(R.id.price);
	}

	@Override
	protected void bindData(Object value) {
		// A null record leaves both views unchanged.
		TradeRecord record = (TradeRecord) value;
		if (null != record) {
			titleView.setText(record.getCredits() + "学币");
			priceView.setText("￥" + record.getRmb());
		}

	}

	@Override
	protected void reset() {

	}

}
