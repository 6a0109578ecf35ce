/*
 * Renders one coin log entry as a list row: initViews looks up the title, date and amount views,
 * and bindData fills them from a LogEntry. The prefix of the operation string chooses both the
 * title text and the amount color. Entries starting with "con_" get the normal text color, while
 * the purchase, reward and giving prefixes share the orange color.
 */
package com.belrefen.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.option.model.LogEntry;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

public class CoinLogItemView extends BaseItemView {

	TextView titleView;
	TextView dateView;
	TextView contentView;
	public CoinLogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tv_log_title);
		dateView = (TextView)findViewById(R.id.tv_log_date);
		contentView = (TextView)findViewById(R.id.tv_log_content);
	}

	@Override
	protected void bindData(Object value) {
		// The cast expects the adapter to pass a LogEntry; a null value skips every update.
		LogEntry entry = (LogEntry)value;
		if(null!=entry){
			if(entry.getOperation().startsWith("con_")){
				titleView.setText(context.getResources().getText(R.string.consume));
				contentView.setText(entry.getCredits());
				contentView.setTextColor(context.getResources().getColor(cn.udesk.R.color.normal_txt_color));
			}else{
				if(entry.getOperation().startsWith("pur_")){
					titleView.setText(context.getResources().getText(R.string.buy));
				}else if(entry.getOperation().startsWith("rew_")){
					titleView.setText(context.getResources().getText(R.string.reward));
				}else if(entry.getOperation().startsWith("giv_")){
					titleView.setText(context.getResources().getText(R.string.giving));
				}
				contentView.setText(entry.getCredits());
				contentView.setTextColor(context.getResources().getColor(cn.udesk.R.color.orange_main));
			}
			
			dateView.setText(entry.getDateline());
		}
		
		
	}

	@Override
	protected void reset() {
		
	}

}
