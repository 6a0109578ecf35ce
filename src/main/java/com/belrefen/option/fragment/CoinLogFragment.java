/*
 * Shows the user's current credit count above a paged, pull-to-refresh list of credit log entries
 * loaded by CreditsLogTask. initData builds the views and requests page 1. onRefresh either goes
 * back to page 1 on a top pull or asks for the current page on a bottom pull. onResult2 reads the
 * finished task's status and rows and merges them into the adapter. The page field is shared by
 * all three: it advances only after a non-empty successful load, so a bottom pull after an empty
 * or failed result asks for the same page again.
 */
package com.belrefen.option.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.option.adapter.CoinLogAdapter;
import com.belrefen.option.task.CreditsLogTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.R;

/**
 * 学币记录
 * 
 */
public class CoinLogFragment extends TitleFragment implements OnRefreshListener, ResultCallback {
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private TextView countLabel, countText;
	private EmptyView listHelper;
	private CreditsLogTask logTask;
	private CoinLogAdapter adapter;
	/**
	 * Next page to request, 1-based; a top pull resets it to 1 and onResult2 increments it after
	 * rows arrive.
	 */
	private int page;

	@Override
	protected int getLayoutId() {
		return R.layout.my_fm_faq_coin_log;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(R.string.coin_log);
		addBackButton();
		listHelper = new EmptyView();
		listHelper.init(rootView.findViewById(R.id.trade_log_layout));
		listHelper.setImageRes(R.drawable.no_trade_log);
		listHelper.setText(getResources().getString(R.string.no_log));
		refreshLayout = listHelper.getRefreshLayout();
		refreshLayout.setOnRefreshListener(this);
		// BOTH allows a top pull to reload and a bottom pull to load more; onResult2 narrows this
		// to TOP when a later page returns status 4.
		refreshLayout.setDirection(Direction.BOTH);
		
		countLabel = (TextView) rootView.findViewById(R.id.tv_now_count_txt);
		countLabel.setText(R.string.now_study_coin);
		countText = (TextView) rootView.findViewById(R.id.tv_now_count);
		countText.setText(UserInfo.getInstance().getCredits());
		
		listView = listHelper.getListView();
		adapter = new CoinLogAdapter();
		listView.setAdapter(adapter);
		page = 1;
		loadPage();
	}

	private void loadPage() {
		if (page == 1) {
			// Only page 1 starts the spinner from code; later pages come from the user's own pull,
			// which already shows it.
			refreshLayout.startRefresh(activity);
		}
		// The previous task's listener is detached before requestLog replaces logTask with a new
		// task.
		if (logTask != null) {
			logTask.detachListener();
		}
		requestLog();
	}

	private void requestLog() {
		logTask = new CreditsLogTask(this, (short) 15);
		// Asks for 20 entries per page and sends the page number as text, for example "3" for page
		// 3.
		logTask.configure(activity, "creditslog", "20", "" + page);
		logTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.udesk.R.id.gen_btn_topleft:
			finishActivity();
			break;
		}

	}

	@Override
	public void onRefresh(SwipeRefreshLayout v, Direction direction) {
		// A bottom pull leaves page unchanged, so it fetches the page after the last one that
		// returned rows.
		if (direction == Direction.TOP) {
			page = 1;
		}
		loadPage();
	}

	@Override
	public void onResult2(short taskId) {
		// The spinner stops first, whatever the status turns out to be.
		refreshLayout.setRefreshing(false);
		if (logTask == null) {
			return;
		}
		// Status 3 adds the returned rows. Status 4 shows the empty view on page 1, or a toast on
		// later pages. Status 5 does nothing, and any other code goes to ResultHandler.
		switch (logTask.statusCode) {
		case 3:
			if (logTask.creditLogs != null && logTask.creditLogs.size() > 0) {
				// A refresh replaces the list rather than appending to it. For example, after
				// pages 1 and 2 have loaded, page is 3; a top pull sets it to 1, this clears the
				// list, and the new rows then set page to 2.
				if (page == 1) {
					adapter.clear();
				}
				adapter.addAll(logTask.creditLogs);
				page++;
			}
			refreshLayout.setDirection(Direction.BOTH);
			listView.setVisibility(View.VISIBLE);
			listHelper.setContainerVisible(false);
			break;
		case 4:
			if (page == 1) {
				listView.setVisibility(View.GONE);
				listHelper.setContainerVisible(true);
			} else {
				AppUtils.getToaster(getActivity()).show(logTask.message);
				// Bottom pulls are disabled by limiting the direction to TOP; the next successful
				// load restores BOTH.
				refreshLayout.setDirection(Direction.TOP);
				listView.setVisibility(View.VISIBLE);
				listHelper.setContainerVisible(false);
			}
			break;
		case 5:
			break;
		default:
			ResultHandler.showResult(activity, logTask.statusCode, logTask.message);
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Cancelling and nulling the task means onResult2, if it is still called, returns at its
		// null check.
		if (logTask != null) {
			logTask.cancel();
			logTask = null;
		}
	};
}
