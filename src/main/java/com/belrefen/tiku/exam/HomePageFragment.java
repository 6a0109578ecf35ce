/*
 * Shows the paper list for the category stored in UserInfo, with a dropdown of categories under
 * the title. initData builds the views and sets TikuManager.needRefresh, so the first onVisible
 * and each pull-to-refresh call loadExamList. That request reports back through onResult2 with
 * action id 3. Picking a different category in the dropdown stores its id and name in UserInfo,
 * saves the user and reloads the list. onResult2 fills the list with a MapAdapter and shows the
 * buy button only while the first paper is not done.
 */
package com.belrefen.tiku.exam;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.base.EmptyView;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.ui.SwipeRefreshLayout.Direction;
import com.belrefen.common.ui.SwipeRefreshLayout.OnRefreshListener;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.user.UserPrefs;
import com.belrefen.faq.model.Category;
import com.belrefen.home.data.SubjectManager;
import com.belrefen.tiku.logic.MapAdapter;
import com.belrefen.tiku.logic.SubMenuAdapter;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.tiku.model.ExamInfo;
import com.belrefen.tiku.request.PaperListRequest;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.http.ThreadApiTask;
import com.belrefen.zhibo.request.LiveClassRequest;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.OptionActivity;
import com.ixberix.dayicpa.R;

import java.util.List;

public class HomePageFragment extends TitleFragment implements
		OnItemClickListener, OnRefreshListener, ResultCallback {

	/**
	 * Replaced by each loadExamList call; onResult2 reads its status code, message and items, and
	 * onCleanup passes it to AppUtils.hideDialog.
	 */
	private PaperListRequest examLoader;

	private SwipeRefreshLayout refreshLayout;
	private ListView examList;
	private ImageView buyButton;
	private MapAdapter mapAdapter;
	private ListView subMenuList;
	private SubMenuAdapter subMenuAdapter;
	private LinearLayout subMenuLayout;

	private EmptyView layoutHelper;
	/**
	 * Copied from the first paper's done flag in onResult2; while true the buy button is hidden
	 * and its click opens nothing.
	 */
	private boolean purchased;
	/**
	 * One-based position of the selected category in the dropdown, used to build the MapAdapter
	 * key; for example the category at position 0 gives 1 and the key "map1".
	 */
	private int selectedIndex;

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_home_page;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		// With no stored name, a default name string is stored as the title and selectedIndex
		// starts at 2; the scan below still overrides it when a category id matches.
		if (AppUtils
				.isEmptyString(UserInfo.getInstance().getProvince())) {
			String defaultSn = getString(cn.udesk.R.string.gen_default_subject_name);
			UserInfo.getInstance().setProvince(defaultSn);
			selectedIndex = 2;

		}
		setTitleText(UserInfo.getInstance().getProvince());

		layoutHelper = new EmptyView();
		layoutHelper.init(rootView.findViewById(R.id.tk_home_layout));

		examList = layoutHelper.getListView();
		refreshLayout = layoutHelper.getRefreshLayout();
		refreshLayout.setDirection(Direction.TOP);
		refreshLayout.setOnRefreshListener(this);

		buyButton = (ImageView) rootView.findViewById(R.id.iv_buy_exercise);
		buyButton.setOnClickListener(this);

		titleLayout = (RelativeLayout) rootView
				.findViewById(cn.udesk.R.id.titleLayout);
		titleText = (TextView) titleLayout
				.findViewById(cn.udesk.R.id.titleText);
		titleText.setOnClickListener(this);
		showTitleIcon();
		ImageView helpBt = (ImageView) addRightIconButton(R.drawable.tk_ic_help);
		helpBt.setOnClickListener(this);

		subMenuList = (ListView) rootView.findViewById(R.id.lv_sub_menu);

		subMenuLayout = (LinearLayout) rootView.findViewById(R.id.ll_lv);
		subMenuLayout.setOnClickListener(this);
		subMenuLayout.setVisibility(View.GONE);

		subMenuAdapter = new SubMenuAdapter();
		// The list may be null or empty here; loadSubjects reads the cached list (or only requests
		// it), and the adapter is filled with whatever the list holds after that.
		List<Category> subjects = SubjectManager.getInstance().subjects;
		if (subjects == null || subjects.size() < 1) {
			SubjectManager.getInstance().loadSubjects();
			subjects = SubjectManager.getInstance().subjects;
		} 
		
		subMenuList.setAdapter(subMenuAdapter);
		subMenuAdapter.setItems(subjects);
		subMenuList.setOnItemClickListener(this);
		
		// Each category whose id equals the UserInfo getMaxLength value sets selectedIndex to its
		// position plus one, so with duplicate ids the last match wins.
		for (int i = 0; i < subMenuAdapter.getCount(); i++) {
			if (subjects.get(i).getCategoryId() == UserInfo
					.getInstance().getMaxLength()) {
				selectedIndex = i + 1;
			}
		}

		// Makes the next onVisible load the paper list once and clear the flag.
		TikuManager.needRefresh = true;
	}

	/**
	 * Shows the loading state and starts a request with action id 3 and the current getMaxLength
	 * value; its result is handled in onResult2.
	 */
	private void loadExamList() {
		refreshLayout.showLoading(activity);
		int maxLength = UserInfo.getInstance().getMaxLength();
		examLoader = new PaperListRequest(this, (short) 3, maxLength);
		examLoader.start();
	}

	private void showTitleIcon() {
		Drawable trendsSelect = getResources().getDrawable(
				R.drawable.faq_ic_trends_title);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// first; the padding is 5 dp converted with AppConfig.density.
		trendsSelect.setBounds(0, 0, trendsSelect.getMinimumWidth(),
				trendsSelect.getMinimumHeight());

		titleText
				.setCompoundDrawablePadding((int) (5 * AppConfig.density));
		titleText.setCompoundDrawables(null, null, trendsSelect, null);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// The flag is cleared before loading, so later visibility changes do not reload until
		// something sets it again.
		if (TikuManager.needRefresh) {
			TikuManager.needRefresh = false;
			loadExamList();
		}
	}

	@Override
	public void onRefresh(SwipeRefreshLayout v, Direction d) {
		loadExamList();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// The help icon hides the dropdown and opens the rules page, with its URL and title passed
		// as extras.
		case cn.udesk.R.id.gen_btn_topright:
			subMenuLayout.setVisibility(View.GONE);

			Intent intent = new Intent();
			intent.putExtra("url", ApiUrls.examRulesUrl);
			intent.putExtra("title", getString(R.string.tk_pass_rule));
			OptionActivity.startWithIntent(intent, activity,
					(short) 11);
			break;
		case R.id.ll_lv:
			subMenuLayout.setVisibility(View.GONE);
			break;
		case cn.udesk.R.id.titleText:
			// The title toggles the dropdown; when the adapter holds no categories it also starts
			// a LiveClassRequest with a null callback.
			if (subMenuLayout.getVisibility() == View.VISIBLE) {
				subMenuLayout.setVisibility(View.GONE);
			} else {

				subMenuLayout.setVisibility(View.VISIBLE);
			}
			if (subMenuAdapter != null && subMenuAdapter.getCount() < 1) {
				LiveClassRequest req = new LiveClassRequest(null,
						(short) 241);
				req.start();
			}
			break;
		case R.id.iv_buy_exercise:
			// A logged-out user is sent to AccountActivity and nothing else runs; a logged-in user
			// who has not purchased opens the shop URL with the getMaxLength value appended.
			if (!UserInfo.getInstance().isLoggedIn()) {
				AccountActivity.launch(activity, (short) 1);
				return;
			}
			if (!purchased) {
				Intent buyI = new Intent();
				buyI.putExtra("url", ApiUrls.paperShopUrl + UserInfo.getInstance().getMaxLength());
				buyI.putExtra("title", getString(R.string.tk_buy));
				OptionActivity.startWithIntent(buyI, activity,
						(short) 11);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Object item = (Category) parent.getItemAtPosition(position);
		// Choosing the category already stored only hides the dropdown; a new one updates UserInfo
		// and the title, reloads the list, then saves the user with UserPrefs.
		if (item != null) {
			subMenuLayout.setVisibility(View.GONE);

			Category data = (Category) parent.getItemAtPosition(position);
			if (data.getCategoryId() != UserInfo.getInstance().getMaxLength()) {
				UserInfo.getInstance().setMaxLength(data.getCategoryId());
				UserInfo.getInstance().setProvince(data.getName());
				titleText.setText(data.getName());
				selectedIndex = position + 1;
				loadExamList();
				UserPrefs.saveUser(activity, UserInfo.getInstance());

				if (subMenuAdapter != null) {
					subMenuAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onResult2(short actionId) {
		switch (actionId) {
		case 3:
			// The refresh spinner stops on every result; status 3 with at least one paper rebuilds
			// the list, status 1 opens login, and any other status shows the error message.
			refreshLayout.setRefreshing(false);
			if (examLoader != null) {
				switch (examLoader.statusCode) {
				case 3:
					List<ExamInfo> exams = examLoader.getItems();
					// An empty or missing list leaves the previous adapter and the buy button as
					// they were.
					if (exams != null && exams.size() > 0) {
						mapAdapter = new MapAdapter(activity,
								String.format("map%s", selectedIndex), exams);
						examList.setAdapter(mapAdapter);
						purchased = exams.get(0).isDone();
						if (purchased) {
							 buyButton.setVisibility(View.GONE);
						} else {
							buyButton.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 1:
					AccountActivity.launch(activity, (short) 1);
					break;
				default:
					ThreadApiTask.showError(activity, examLoader.statusCode, examLoader.message);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Also clears the current exam held in TikuManager.
		AppUtils.hideDialog(examLoader);
		TikuManager.getInstance().setCurrentExam(null);
	}
}
