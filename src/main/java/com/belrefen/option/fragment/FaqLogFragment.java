/*
 * Lists the ask-times log page by page, with pulls allowed from both ends of the list. pageNo
 * starts at 1, and reloadLog starts a CreditsLogTask with sender code 14 for the "asktimeslog"
 * type, a size of "20" and the current page. onResult2 clears the adapter only for page 1, appends
 * the rows and moves pageNo forward only when rows arrive. A pull from the top resets to page 1,
 * and a pull from the bottom asks for the page pageNo already points to. The header shows the
 * stored ask count.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.option.adapter.CoinLogAdapter;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

public class FaqLogFragment extends TitleFragment implements
		OnRefreshListener, ResultCallback {
	private int pageNo;
	private CreditsLogTask logTask;
	private CoinLogAdapter adapter;
	private EmptyView emptyHelper;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private TextView countLabel, countText;

	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_faq_coin_log;
	}

	@Override
	public void initData() {
		super.initData();

		setTitle(R.string.faq_log);
		addBackButton();

		emptyHelper = new EmptyView();
		emptyHelper.init(rootView.findViewById(R.id.trade_log_layout));
		emptyHelper.setImageRes(R.drawable.no_trade_log);
		emptyHelper.setText(getResources().getString(R.string.no_log));
		refreshLayout = emptyHelper.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(Direction.BOTH);
		
		countLabel = (TextView) rootView.findViewById(R.id.tv_now_count_txt);
		countLabel.setText(R.string.now_faq_count);
		countText = (TextView) rootView.findViewById(R.id.tv_now_count);
		
		int currentCoin = UserInfo.getInstance().getAskTimes();
		countText.setText(String.valueOf(currentCoin));

		listView = emptyHelper.getListView();
		adapter = new CoinLogAdapter();
		listView.setAdapter(adapter);

		pageNo = 1;
		reloadLog();
	}

	/**
	 * Only the first page starts the spinner by hand. The previous task is detached before logTask
	 * is replaced by a new one.
	 */
	private void reloadLog() {
		if (pageNo == 1)
			refreshLayout.startRefresh(activity);
		if (logTask != null)
			logTask.detachListener();
		requestLog();
	}

	private void requestLog() {
		logTask = new CreditsLogTask(this, (short) 14);
		// The page number is sent as text, so after the first page has loaded the request carries
		// "2".
		logTask.configure(activity, "asktimeslog", "20", "" + pageNo);
		logTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult2(short sender) {
		refreshLayout.setRefreshing(false);
		// The spinner stops even when onCleanup has already cleared the task, and then nothing
		// else is done.
		if (logTask == null)
			return;
		switch (sender) {
		case 14:
			CustDialogActivity.finishCurrent();
			switch (logTask.statusCode) {
			case 3:
				if( logTask.askTimeLogs != null && logTask.askTimeLogs.size() > 0 ){
					if (pageNo == 1)
						adapter.clear();
					adapter.addAll(logTask.askTimeLogs);
					// pageNo moves forward only when rows arrived, so an empty page makes the next
					// bottom pull ask for the same page again.
					pageNo ++;
				}
				refreshLayout.setDirection(Direction.BOTH);
				listView.setVisibility(View.VISIBLE);
				emptyHelper.setContainerVisible(false);
				break;
			// On page 1, status 4 shows the empty view. On later pages it shows the message and
			// limits pulling to the top, so no further pages are asked for from the bottom.
			case 4:
				if (pageNo == 1) {
					listView.setVisibility(View.GONE);
					emptyHelper.setContainerVisible(true);
				} else {
					AppUtils.getToaster(getActivity()).show(logTask.message);
					refreshLayout.setDirection(Direction.TOP);
					listView.setVisibility(View.VISIBLE);
					emptyHelper.setContainerVisible(false);
				}
				break;
			case 5:
				break;
			default:
				ResultHandler.showResult(activity, logTask.statusCode,
						logTask.message);
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void onRefresh(SwipeRefreshLayout layout, Direction direction) {
		if (direction == Direction.TOP) {
			// A bottom pull keeps pageNo, which already holds the next page that has not been
			// loaded.
			pageNo = 1;
		}
		reloadLog();
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		if (logTask != null) {
			logTask.cancel();
			logTask = null;
		}
	}
}
