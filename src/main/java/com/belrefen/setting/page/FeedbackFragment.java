/*
 * A chat-like feedback screen. The list starts with a fixed greeting item, followed by past
 * feedback loaded by FeedbackListTask, and a text box whose content is sent by SubmitFeedbackTask.
 * Both tasks report through onResult2 by request code, 10 for loading and 12 for submitting, and
 * only the newest task of each kind is kept. Paging starts at 1 and advances after each non-empty
 * load, and pull-to-refresh resets it to 1. Sending is refused while a refresh is running, and a
 * sent message is appended locally rather than reloaded.
 */
package com.belrefen.setting.page;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.setting.adapter.FeedbackListAdapter;
import com.belrefen.setting.model.FeedbackItem;
import com.belrefen.setting.task.FeedbackListTask;
import com.belrefen.setting.task.SubmitFeedbackTask;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends TitleFragment implements TextWatcher,
		SwipeRefreshLayout.OnRefreshListener, ResultCallback {

	private ListView listView;
	private FeedbackListAdapter adapter;
	/**
	 * Created by addDefaultItem in initData before the adapter is constructed with it, so it is
	 * never null once the adapter exists.
	 */
	private List<FeedbackItem> feedbackList;

	// 输入
	private EditText editText;
	private Button sendButton;

	/**
	 * Trimmed text of the last send, kept so that addUserItem can echo it once the submit result
	 * arrives.
	 */
	private String content;

	// 反馈列表，用于下拉刷新
	private FeedbackListTask loadTask;
	// 发送反馈
	private SubmitFeedbackTask submitTask;

	private SwipeRefreshLayout refreshLayout;
	private final short pageSize = 10;
	private int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.st_fm_feedback;
	}

	@Override
	public void initData() {
		setTitle(R.string.ques_feedback);
		addBackButton();
		// Must run before the adapter is built, because it creates feedbackList.
		addDefaultItem();
		// 2.聊天记录列表
		listView = (ListView) rootView.findViewById(R.id.lv_communicate);
		adapter = new FeedbackListAdapter(feedbackList);
		listView.setAdapter(adapter);
		// 3.输入框和发送按钮
		editText = (EditText) rootView.findViewById(R.id.edt_context);
		sendButton = (Button) rootView.findViewById(R.id.btn_send);
		// 4.添加文字监听
		sendButton.setEnabled(false);
		editText.addTextChangedListener(this);

		sendButton.setOnClickListener(this);
		// 下拉刷新
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefresh);
		refreshLayout.setOnRefreshListener(this);

		loadFeedbackList();
	}

	/**
	 * 加载反馈列表
	 */
	private void loadFeedbackList() {
		refreshLayout.startRefresh(activity);
		// A pending load is cancelled so that onResult2 only reads the newest task. Request code
		// 10 routes its result back.
		if (loadTask != null)
			loadTask.cancel();
		CustDialogActivity.showWaitingByRes(activity, cn.udesk.R.string.loding);
		loadTask = new FeedbackListTask(this, (short) 10, page);
		loadTask.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.udesk.R.id.gen_btn_topleft:
			AppUtils.hideKeyboard(activity);
			activity.finish();
			break;
		case R.id.btn_send:
			// Sending during a refresh would race with the page-1 reset that clears the list, so
			// the user gets a wait toast instead.
			if (refreshLayout.isRefreshing()) {
				AppUtils.getToaster(activity).show(R.string.st_send_wait);
				return;
			}

			AppUtils.hideKeyboard(activity);
			content = editText.getText().toString().trim();
			// 提交反馈
			submitFeedback(content);
			break;
		}
	}

	private void submitFeedback(String content) {
		CustDialogActivity.showWaitingByRes(activity, R.string.submitting);
		if (submitTask != null) {
			submitTask.cancel();
		}
		// Request code 12 routes this task's result to the submit branch of onResult2.
		submitTask = new SubmitFeedbackTask(this, (short) 12);
		submitTask.submit(activity, content);
		submitTask.start();
	}

	@Override
	public void onResult2(short requsetCode) {
		// Once activity is null, any late result is dropped.
		if (activity == null) {
			return;
		}
		switch (requsetCode) {
		case 10: {
			refreshLayout.setRefreshing(false);
			if (this.loadTask != null) {
				CustDialogActivity.finishCurrent();
				switch (loadTask.resultCode) {
				case 3:
					List<FeedbackItem> data = loadTask.items;
					// A null or empty page only shows the task message and leaves page unchanged.
					if (data == null || data.size() == 0) {
						AppUtils.getToaster(activity).show(loadTask.message);
					} else {
						// On page 1 the list is reset to just the greeting, so refreshes do not
						// duplicate items. For example, after a refresh the list becomes greeting
						// plus the new items, and page goes from 1 to 2.
						if (page == 1) {
							addDefaultItem();
						}
						feedbackList.addAll(data);
						adapter.notifyDataSetChanged();
						page++;
					}

					break;
				default:
					ResultHandler.showResult(activity, loadTask.resultCode,
							loadTask.message);
					break;
				}
				// Clearing the field makes any later result with code 10 a no-op until a new load
				// starts.
				loadTask = null;
			}
		}
			break;
		case 12:// 提交反馈
		{
			if (this.submitTask != null) {
				CustDialogActivity.finishCurrent();
				switch (submitTask.resultCode) {
				case 3:
					// On result code 3 the sent text is appended locally with the current time,
					// instead of reloading the list.
					addUserItem();
					adapter.notifyDataSetChanged();
					// 聊天记录定位到最后一条
					listView.setSelection(listView.getBottom());
					break;
				default:
					ResultHandler.showResult(activity, submitTask.resultCode,
							submitTask.message);
					break;
				}
				submitTask = null;
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCleanup() {
		// Releases and drops any tasks that are still outstanding.
		if (loadTask != null) {
			loadTask.release();
			loadTask = null;
		}

		if (submitTask != null) {
			submitTask.release();
			submitTask = null;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text enables sending, including text made only of spaces.
		if (s.length() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void addDefaultItem() {
		if (feedbackList == null) {
			feedbackList = new ArrayList<FeedbackItem>();
		} else {
			feedbackList.clear();
		}
		FeedbackItem item = new FeedbackItem();
		item.setType("4");
		item.setReply(getResources().getString(R.string.st_fb_defaultback));
		feedbackList.add(item);
	}

	private void addUserItem() {
		FeedbackItem item = new FeedbackItem();
		item.setType("1");
		item.setContent(content);
		// The time is stored in whole seconds since the epoch.
		item.setTime(System.currentTimeMillis() / 1000);
		feedbackList.add(item);
		editText.setText("");
	}

	@Override
	public void onRefresh(SwipeRefreshLayout swipeRefreshLayout,
			SwipeRefreshLayout.Direction direction) {
		// A refresh always restarts from the first page.
		page = 1;
		loadFeedbackList();
	}

}
