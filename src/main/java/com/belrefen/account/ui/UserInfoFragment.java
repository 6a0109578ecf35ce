/*
 * Runs the profile editor. initData labels the six rows, seeds the shared requestParams with auth
 * data and the save action, fills the rows from the UserInfo singleton, and starts a fetch of the
 * server copy. Each row opens an AccountActivity screen. When this fragment becomes visible again
 * with the tag set, submitUserInfo posts the field named by the singleton's type code or uploads
 * the avatar. onResult2 dispatches finished requests by protocol code: 25 for the fetch, 16 for
 * the save post and 17 for the upload.
 */
package com.belrefen.account.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.UserInfo;
import com.belrefen.account.request.AccessUserInfoRequest;
import com.belrefen.account.request.AvatarUploadRequest;
import com.belrefen.account.request.MapPostRequest;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AnimUtils;
import com.belrefen.common.util.Logger;
import com.belrefen.common.util.Toaster;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.R;

import java.util.HashMap;

public class UserInfoFragment extends AvatarPickerBase implements OnClickListener,
		ResultCallback, DialogResultListener {

	@Override
	protected int getLayoutId() {
		return R.layout.acc_fm_alter_userinfo;
	}

	@Override
	public void initData() {
		super.initData();
		setTitle(cn.udesk.R.string.modify_info);
		addBackButton();
		// fieldIds and fieldTitles are parallel, so row i gets title i. Every row shares the
		// tv_label and tv_select_result child ids.
		for (int i = 0, len = fieldIds.length; i < len; i++) {
			View view = rootView.findViewById(fieldIds[i]);
			view.setOnClickListener(this);
			TextView itemLabel = (TextView) view.findViewById(R.id.tv_label);
			itemLabel.setText(fieldTitles[i]);
		}
		avatarLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_changeAvatar);
		avatarLayout2.setOnClickListener(this);
		securityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_account_security);
		securityLayout.setOnClickListener(this);
		messageHelper = new Toaster(getActivity());
		// Rebuilt on each initData; because the field is static, every instance and request uses
		// this one map.
		requestParams = new HashMap<String, String>();
		ApiUrls.addAuthParams(requestParams, "saveUserInfo");
		requestParams.put("act", "saveUserInfo");
		avatarView = (RoundImageView) rootView.findViewById(R.id.iv_avatar);
		fillUserInfo(UserInfo.getInstance());
		initPopup();
	}

	/**
	 * Shows the waiting dialog that onResult2 closes when protocol 25 comes back.
	 */
	private void initPopup() {
		CustDialogActivity.showWaitingByRes(getActivity(), cn.udesk.R.string.uploging);
		fetchTask = new AccessUserInfoRequest(this,
				(short) 25);
		fetchTask.start();
	}

	/**
	 * Selector i belongs to fieldIds[i]: 0 nickname, 1 sex, 2 birthday, 3 city, 4 work status, 5
	 * education. Each value is also copied into the singleton, so filling from a fetched user
	 * makes that user the local state.
	 */
	private void fillUserInfo(UserInfo user) {
		TextView[] selectors = new TextView[fieldIds.length];
		for (int i = 0; i < fieldIds.length; i++) {
			selectors[i] = (TextView) rootView.findViewById(fieldIds[i])
					.findViewById(R.id.tv_select_result);
		}
		if (!user.getNickname().isEmpty()) {
			selectors[0].setText(user.getNickname());
		}
		UserInfo.getInstance().setNickname(user.getNickname());
		// Sex codes other than "1" or "2" leave the label as it was, whereas unknown work or
		// education codes below clear their labels.
		if (user.getSex().equals("2")) {
			selectors[1].setText(cn.udesk.R.string.female);
		} else if (user.getSex().equals("1")) {
			selectors[1].setText(cn.udesk.R.string.male);
		}
		UserInfo.getInstance().setSex(user.getSex());
		if (!user.getBirthday().isEmpty()) {
			selectors[2].setText(user.getBirthday());
		}
		UserInfo.getInstance().setBirthday(user.getBirthday());
		if (!user.getCity().isEmpty()) {
			selectors[3].setText(user.getCity());
		}
		UserInfo.getInstance().setCity(user.getCity());
		if (user.getWorkStatus().equals("1")) {
			selectors[4].setText(cn.udesk.R.string.work);
		} else if (user.getWorkStatus().equals("2")) {
			selectors[4].setText(cn.udesk.R.string.student);
		} else if (user.getWorkStatus().equals("3")) {
			selectors[4].setText(cn.udesk.R.string.prepare_exam);
		} else if (user.getWorkStatus().equals("4")) {
			selectors[4].setText(cn.udesk.R.string.other);
		} else {
			selectors[4].setText("");
		}
		UserInfo.getInstance().setWorkStatus(user.getWorkStatus());
		if (user.getEducation().equals("1")) {
			selectors[5].setText(cn.udesk.R.string.junior_college);
		} else if (user.getEducation().equals("2")) {
			selectors[5].setText(cn.udesk.R.string.undergraduate);
		} else if (user.getEducation().equals("3")) {
			selectors[5].setText(cn.udesk.R.string.master);
		} else if (user.getEducation().equals("4")) {
			selectors[5].setText(cn.udesk.R.string.doctor);
		} else {
			selectors[5].setText("");
		}
		UserInfo.getInstance().setEducation(user.getEducation());
		// An empty avatar keeps whatever the view already shows; otherwise Glide loads the avatar
		// with the default head as placeholder.
		if (!user.getAvatar().isEmpty()) {
			Glide.with(activity).load(user.getAvatar())
					.placeholder(cn.udesk.R.drawable.my_ic_default_head).into(avatarView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_changeAvatar:
			// popupWindow and avatarLayout are not declared in this class and come from the
			// superclass.
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			AnimUtils.playAnimation(activity, avatarLayout,
					cn.udesk.R.anim.menushow);
			break;
		case R.id.btn_nickName:
			// Each row launches AccountActivity with its own screen code.
			AccountActivity.launch(activity,
					(short) 9);
			break;
		case R.id.btn_sex:
			AccountActivity.launch(activity,
					(short) 10);
			break;
		case R.id.btn_birthday:
			AccountActivity.launch(activity,
					(short) 11);
			break;
		case R.id.btn_city:
			AccountActivity.launch(activity,
					(short) 12);
			break;
		case R.id.btn_currentState:
			AccountActivity.launch(activity,
					(short) 13);
			break;
		case R.id.btn_eduLevel:
			AccountActivity.launch(activity,
					(short) 14);
			break;
		case R.id.rl_account_security:
			AccountActivity.launch(activity,
					(short) 5);
			break;
		}
	}

	/**
	 * Type 22 with a non-empty avatar path starts an upload that reports under protocol 17. Any
	 * other type picks one field to show and overwrite in requestParams, then the whole map is
	 * posted under protocol 16, so keys seeded by the fetch go along unchanged. For example, type
	 * 21 with city C changes only "city" to C. Other types change no field but still post.
	 */
	public void submitUserInfo() {
		if ((UserInfo.getInstance().getType() == 22)
				&& (UserInfo.getInstance().getAvatar() != null)
				&& (!UserInfo.getInstance().getAvatar().isEmpty())) {
			uploadTask = new AvatarUploadRequest(this, (short) 17,
					UserInfo.getInstance().getAvatar(), activity);
			uploadTask.start();
		} else {
			String itemContent = "";
			TextView[] selectors = new TextView[fieldIds.length];
			for (int i = 0; i < fieldIds.length; i++) {
				selectors[i] = (TextView) rootView.findViewById(fieldIds[i])
						.findViewById(R.id.tv_select_result);
			}
			switch (UserInfo.getInstance().getType()) {
			case 16:
				// Any sex other than "1" is sent as "2".
				if (UserInfo.getInstance().getSex().equals("1")) {
					itemContent = getResources().getString(cn.udesk.R.string.male);
					requestParams.put("sex", "1");
				} else {
					itemContent = getResources().getString(cn.udesk.R.string.female);
					requestParams.put("sex", "2");
				}
				if (!itemContent.equals("")) {
					selectors[1].setText(itemContent);
				}
				break;
			case 19:
				selectors[2].setText(UserInfo.getInstance().getBirthday());
				requestParams.put("birthday", UserInfo
						.getInstance().getBirthday());
				break;
			case 17:
				// An education code outside "1" to "4" leaves itemContent empty, so neither the
				// label nor the parameter changes.
				if (UserInfo.getInstance().getEducation().equals("1")) {
					itemContent = getResources().getString(
							cn.udesk.R.string.junior_college);
					requestParams.put("education", "1");
				} else if (UserInfo.getInstance().getEducation().equals("2")) {
					itemContent = getResources().getString(
							cn.udesk.R.string.undergraduate);
					requestParams.put("education", "2");
				} else if (UserInfo.getInstance().getEducation().equals("3")) {
					itemContent = getResources().getString(cn.udesk.R.string.master);
					requestParams.put("education", "3");
				} else if (UserInfo.getInstance().getEducation().equals("4")) {
					itemContent = getResources().getString(cn.udesk.R.string.doctor);
					requestParams.put("education", "4");
				}
				if (!itemContent.equals("")) {
					selectors[5].setText(itemContent);
				}
				break;
			case 18:
				if (UserInfo.getInstance().getWorkStatus().equals("1")) {
					itemContent = getResources().getString(cn.udesk.R.string.work);
					requestParams.put("workstatus", "1");
				} else if (UserInfo.getInstance().getWorkStatus().equals("2")) {
					itemContent = getResources().getString(
							cn.udesk.R.string.student);
					requestParams.put("workstatus", "2");
				} else if (UserInfo.getInstance().getWorkStatus().equals("3")) {
					itemContent = getResources().getString(
							cn.udesk.R.string.prepare_exam);
					requestParams.put("workstatus", "3");
				} else if (UserInfo.getInstance().getWorkStatus().equals("4")) {
					itemContent = getResources().getString(cn.udesk.R.string.other);
					requestParams.put("workstatus", "4");
				}
				if (!itemContent.equals("")) {
					selectors[4].setText(itemContent);
				}
				break;
			case 20:
				selectors[0].setText(UserInfo.getInstance().getNickname());
				requestParams.put("nickname",
						UserInfo.getInstance().getNickname());
				break;
			case 21:
				selectors[3].setText(UserInfo.getInstance().getCity());
				requestParams.put("city", UserInfo.getInstance().getCity());
				break;
			}
			submitTask = new MapPostRequest(this, (short) 16,
					requestParams, this.getActivity());
			submitTask.start();
			// Clearing the tag stops onVisible from submitting again until the tag is set once
			// more.
			UserInfo.getInstance().setTagSet(false);
			CustDialogActivity.showWaitingByRes(this.getActivity(),
					cn.udesk.R.string.uploging);
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// submitUserInfo clears the tag, so each setting of the tag yields one submission.
		if (UserInfo.getInstance().isTagSet()) {
			submitUserInfo();
		}
	}

	/**
	 * Every handled protocol closes the current waiting dialog first.
	 */
	@Override
	public void onResult2(short protocal) {
		switch (protocal) {
		case 0:
			// the avatar upload failed on the network
			CustDialogActivity.finishCurrent();
			ResultHandler.showResult(activity, 0, null);
			break;
		case 16:
			CustDialogActivity.finishCurrent();
			// Status 1 finishes the activity and still falls through to showResult. Status 3 only
			// shows the server message and returns. Any other status goes straight to showResult.
			switch (submitTask.statusCode) {
			case 1:
				finishActivity();
				break;
			case 3:
				messageHelper.showMessage(submitTask.message);
				return;
			default:
				break;
			}
			// Reapplies the singleton's nickname so the next post carries it.
			requestParams.put("nickname", UserInfo
					.getInstance().getNickname());
			ResultHandler.showResult(activity, submitTask.statusCode,
					submitTask.message);
			break;
		case 17:
			CustDialogActivity.finishCurrent();
			int status = uploadTask.getUploadStatus();
			String ret = uploadTask.getRet();
			// Status 100 shows the local avatar file; 104 clears the user, opens screen code 1 and
			// finishes; anything else shows the returned text.
			if (status == 100) {
				String localPath = UserInfo
						.getInstance().getAvatar();
				Glide.with(activity).load(localPath)
						.placeholder(cn.udesk.R.drawable.my_ic_default_head)
						.into(avatarView);
				Logger.info("onTaskBack,localPath  " + localPath);
			} else if (status == 104) {
				UserInfo.getInstance().clearUser(activity);
				AccountActivity.launch(activity, (short) 1);
				finishActivity();
			} else {
				messageHelper.showMessage(ret);
			}
			break;
		case 25:
			CustDialogActivity.finishCurrent();
			if (fetchTask != null) {
				// Status 3 carries the fetched user: its fields seed requestParams, so later saves
				// resend them, and fillUserInfo shows them and copies them into the singleton.
				// Status 1 finishes the activity and then reaches showResult, as other statuses
				// do.
				switch (fetchTask.statusCode) {
				case 1:
					finishActivity();
					break;
				case 3:
					UserInfo fetchedUser = fetchTask.getUser();
					if (fetchedUser != null) {
						requestParams.put("studentId",
								"" + fetchedUser.getStudentId());
						requestParams.put("nickname",
								fetchedUser.getNickname());
						requestParams.put("sex", fetchedUser.getSex());
						requestParams.put("birthday",
								fetchedUser.getBirthday());
						requestParams.put("city", fetchedUser.getCity());
						requestParams
								.put("workstatus", fetchedUser.getWorkStatus());
						requestParams.put("education",
								fetchedUser.getEducation());
						fillUserInfo(fetchedUser);
					}
					return;
				default:
					break;
				}
				ResultHandler.showResult(activity, fetchTask.statusCode,
						fetchTask.message);
			}
			break;
		}
	}

	@Override
	public void onDialogResult(int action, int type, long code) {
		// -1021 clears the user, opens screen code 1 and records that a login is pending. A later
		// -1020 consumes that flag and, only when loginIntent is set, starts it with a slide
		// transition and finishes this activity.
		switch (action) {
		case -1020:
			if (waitingLogin) {
				waitingLogin = false;
				if (loginIntent != null) {
					this.getActivity().startActivity(loginIntent);
					this.getActivity().overridePendingTransition(
							cn.udesk.R.anim.anim_left_in, cn.udesk.R.anim.anim_left_out);
					this.getActivity().finish();
				}
			}
			break;
		case -1021:
			UserInfo.getInstance().clearUser(activity);
			AccountActivity.launch(activity, (short) 1);
			waitingLogin = true;
			break;
		}

	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// submitTask is static, so it is cancelled and set to null here to release it.
		if (submitTask != null) {
			submitTask.cancel();
			submitTask = null;
		}
	}

	private Intent loginIntent;
	private boolean waitingLogin;
	private AccessUserInfoRequest fetchTask;
	private final String saveAction = "saveUserInfo";
	private final String accessAction = "accessUserInfo";
	private RoundImageView avatarView;
	private RelativeLayout avatarLayout2;
	private RelativeLayout securityLayout;
	/**
	 * The order fixes the selector index used in fillUserInfo and submitUserInfo.
	 */
	private static final int[] fieldIds = new int[] { R.id.btn_nickName, R.id.btn_sex,
			R.id.btn_birthday, R.id.btn_city, R.id.btn_currentState, R.id.btn_eduLevel };
	private static final int[] fieldTitles = new int[] {  cn.udesk.R.string.nick_name,
			cn.udesk.R.string.sex, cn.udesk.R.string.birthday, cn.udesk.R.string.location,
			cn.udesk.R.string.current_state, cn.udesk.R.string.education_level };
	private Toaster messageHelper;
	/**
	 * Static, so it outlives this instance; initData recreates it.
	 */
	static HashMap<String, String> requestParams;
	private static MapPostRequest submitTask;
}
