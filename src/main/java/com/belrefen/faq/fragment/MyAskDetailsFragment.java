/*
 * Collects a question (subject, title, body text, up to three photos and an optional voice clip)
 * and sends it with SubmitTask. initData builds the views and seeds `question` from
 * AskPlayerState's detail state. onVisible re-reads state that other screens changed, such as the
 * photo list and the chosen subject. The send branch of onClick validates the form, and the submit
 * result comes back through onResult2. Photos, the voice clip and the chosen subject live in
 * static holders (PhotoBucket.items, the VoiceRecorder singleton, AskPlayerState) that outlive
 * this fragment, so onCleanup resets them for the next question.
 */
package com.belrefen.faq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.UserInfo;
import com.belrefen.camera.ImageItem;
import com.belrefen.camera.album.PhotoBucket;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.ui.ActionSheet;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.EmojiChecker;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.core.VoiceRecorder;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.Category;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.faq.task.SubmitTask;
import com.belrefen.faq.task.UploadImageTask;
import com.belrefen.glide.RoundCornerTransform;
import com.belrefen.tiku.core.TikuManager;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditor;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.TikuActivity;
import com.ixberix.dayicpa.TransparentActivity;
import com.ixberix.dayicpa.WeikeApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for every clickable view, both editors, the photo action sheet, the
 * confirm dialog and both background tasks; it is also the Runnable posted to scroll the form
 * down.
 */
public class MyAskDetailsFragment extends TitleFragment implements
		OnFocusChangeListener, ActionSheet.OnItemSelectedListener,
		ResultCallback, OnItemClickListener, DialogResultListener, Runnable {

	private TextView tableText;
	private TextView hintContent;
	private TextView hintTitle;
	private TextView sendButton;
	private TextView chancesText;
	// 输入框
	private ErasableEditor contentEditor;
	private ErasableEditor titleEditor;
	private ScrollView scrollView;
	/**
	 * Text snapshot used to undo an emoji edit; one field is shared by both editors, so it holds
	 * whichever editor last reported tag 5.
	 */
	private String previousTitle;
	/**
	 * One params object shared by the add-image, add-voice and record-voice tiles and every
	 * thumbnail, so all are the same square size with the same right margin.
	 */
	private LinearLayout.LayoutParams imageParams;
	private SubmitTask submitTask;
	private View recordVoiceView;
	private View addVoiceView;
	private View addImageView;
	private LinearLayout imageGroup;
	private LinearLayout subjectLayout;
	private int imageSize;
	/**
	 * Set once a submit starts; onVisible uses it to re-enable the send button when the user comes
	 * back to this screen.
	 */
	private boolean submitting;
	/**
	 * Output file handed to the camera; it stays set until the captured photo is added in
	 * onResult2.
	 */
	private Uri photoUri;
	/**
	 * Photo being uploaded; it is non-null only between onActivityResult and the 0x0FB6 branch of
	 * onResult2.
	 */
	private ImageItem pendingPhoto;
	private FaqQuestion question;

	@Override
	protected int getLayoutId() {
		return R.layout.faq_fm_myask_details;
	}

	@Override
	public void initData() {
		super.initData();

		setTitle(R.string.main_my_ask_faq);
		addCancelButton();
		sendButton = addSendButton();
		String remain = String.valueOf(UserInfo.getInstance().getAskTimes());

		chancesText = (TextView) rootView.findViewById(R.id.tv_current_chances);
		String text = String.format(getString(R.string.current_chances),
				remain);
		SpannableString ss = new SpannableString(text);
		// The highlight starts at character 4, so the formatted string must put the count at
		// offset 4. For example, a count of 12 colours characters 4 to 5 (end index 6, exclusive).
		ss.setSpan(new ForegroundColorSpan(0xffffb458), 4, 4 + remain.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		chancesText.append(ss);

		subjectLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_choose_subject);
		subjectLayout.setOnClickListener(this);
		tableText = (TextView) rootView.findViewById(R.id.tv_choose_table);
		hintTitle = (TextView) rootView.findViewById(R.id.tv_hint_title);
		hintContent = (TextView) rootView.findViewById(R.id.tv_hint_content);

		// Three tiles per row: screen width minus 30dp of padding and two 27dp gaps, divided by 3.
		// For example, at 1080px and density 3: (1080 - 90 - 162) / 3 = 276px.
		imageSize = (getResources().getDisplayMetrics().widthPixels
				- (int) (AppConfig.density * 30)
				- (int) (AppConfig.density * 27 * 2)) / 3;
		imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);

		addImageView = rootView.findViewById(R.id.rl_click_add_img);
		// The margin is set on the shared params, so the voice tiles and all thumbnails also get
		// the 27dp right gap.
		imageParams.rightMargin = (int) (AppConfig.density * 27);
		addImageView.setLayoutParams(imageParams);
		addImageView.setOnClickListener(this);

		imageGroup = (LinearLayout) rootView.findViewById(R.id.faq_img_group);

		addVoiceView = rootView.findViewById(R.id.rl_click_add_voice);
		addVoiceView.setLayoutParams(imageParams);
		addVoiceView.setOnClickListener(this);

		recordVoiceView = rootView.findViewById(R.id.rl_click_record_voice);
		recordVoiceView.setLayoutParams(imageParams);
		recordVoiceView.setOnClickListener(this);

		// 输入标题
		titleEditor = (ErasableEditor) rootView
				.findViewById(R.id.ed_write_title);
		titleEditor.setEventListener(this);
		// 输入内容
		contentEditor = (ErasableEditor) rootView
				.findViewById(R.id.ed_wirte_faq_content);
		contentEditor.setEventListener(this);
		contentEditor.setOnFocusChangeListener(this);

		scrollView = (ScrollView) rootView.findViewById(R.id.sv_faq_group);
		TextView tiTitle = (TextView) rootView
				.findViewById(R.id.faq_tv_ti_title);
		tiTitle.setOnClickListener(this);

		// A non-null selected chapter means the question is tied to an existing item, so the
		// subject is fixed from the user's profile and the subject picker is disabled.
		question = AskPlayerState.getDetailState().getSelectedChapter();

		if (question == null) {
			question = new FaqQuestion();
		} else {
			tiTitle.setVisibility(View.VISIBLE);
			String subject = UserInfo.getInstance().getProvince();
			if (AppUtils.isEmptyString(subject)) {
				subject = getString(cn.udesk.R.string.gen_default_subject_name);
			}

			if (UserInfo.getInstance().getMaxLength() == 46) {
				subject = getString(R.string.faq_txt_zhanlue);
			}

			// The subject name is turned into the category id stored as the question's priority;
			// the send branch rejects a priority of 0.
			int id = AskPlayerState.getDetailState().getIdByName(subject,
					activity);
			tableText.setText(subject);
			subjectLayout.setEnabled(false);
			question.setPriority(id);
		}

		String content = question.getExtra();
		if (!AppUtils.isEmptyString(content)) {
			Spanned spanned = null;
			// The 80-character cut counts raw HTML before parsing, so markup uses up part of the
			// limit. The extra is then stored back as plain text, for example "<b>abc</b>" becomes
			// "abc".
			if (content.length() > 80) {
				content = content.substring(0, 80);
				spanned = Html.fromHtml(content);
			} else {
				spanned = Html.fromHtml(content);
			}
			StringBuffer sb = new StringBuffer(spanned);
			tiTitle.setText(sb.toString());
			question.setExtra(sb.toString());
		}
	}

	/**
	 * 添加发送按钮
	 */
	private TextView addSendButton() {
		Resources res = getResources();
		final TextView menu = new TextView(activity);
		menu.setId(cn.udesk.R.id.gen_btn_topright);

		menu.setText(R.string.sendAsk);
		menu.setGravity(Gravity.CENTER);
		menu.setBackgroundResource(R.drawable.faq_bg_send_msg);
		menu.setTextColor(res.getColor(cn.udesk.R.color.app_main_color));
		menu.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimension(cn.udesk.R.dimen.gen_txt_intiltebtn));
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				(int) (57 * AppConfig.density), (int) (30 * AppConfig.density));
		rp.rightMargin = (int) (15 * AppConfig.density);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);

		menu.setOnClickListener(this);
		titleLayout.addView(menu, rp);

		return menu;
	}

	/**
	 * 刷新添加的图片列表
	 */
	private void refreshImages() {
		imageGroup.removeAllViews();

		int size = PhotoBucket.items.size();
		if (size > 0 && size <= 3) {
			for (int i = 0; i < PhotoBucket.items.size(); i++) {
				ImageItem item = PhotoBucket.items.get(i);
				ImageView iv = new ImageView(activity);
				iv.setId(AskPlayerState.chapterIds[i]);
				iv.setOnClickListener(this);
				iv.setScaleType(ScaleType.FIT_CENTER);

				String path = AskPlayerState.trimLeadingSlash(item.path);

				Glide.with(this).load(new File(path))
						.placeholder(cn.udesk.R.drawable.gen_img_default)
						.transform(new RoundCornerTransform(activity, 6))
						.error(R.drawable.ic_launcher).into(iv);

				iv.setLayoutParams(imageParams);
				imageGroup.addView(iv, i);
			}
		}
		File file = new File(Environment.getExternalStorageDirectory(),
				"belrefenVoice.mp3");
		boolean exists = file.exists();
		// The record tile replaces the add-voice tile only when the recorder holds question info
		// and belrefenVoice.mp3 exists at the external storage root; if either is missing,
		// add-voice is shown.
		if (VoiceRecorder.getInstance().getQuestionInfo() != null && exists) {
			recordVoiceView.setVisibility(View.VISIBLE);
			addVoiceView.setVisibility(View.GONE);
		} else {
			recordVoiceView.setVisibility(View.GONE);
			addVoiceView.setVisibility(View.VISIBLE);
		}
		// The add-image tile is hidden once three photos exist, which keeps the list within the
		// three tiles per row.
		if (PhotoBucket.items.size() >= 3) {
			addImageView.setVisibility(View.GONE);
		} else {
			addImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();

		// Thumbnails are rebuilt only while AskPlayerState.autoPlay is set; clearing the flag
		// first makes each set cause a single rebuild.
		if (AskPlayerState.autoPlay) {
			AskPlayerState.autoPlay = false;
			if (PhotoBucket.items != null) {
			}
			refreshImages();
		}

		// A category picked on another screen overrides the subject label and priority. With none
		// picked and a grade below 1, the placeholder label is restored.
		Category current = AskPlayerState.getPlaybackState().getCurrentItem();
		if (current != null) {
			tableText.setText(current.getName());
			question.setPriority(current.getCategoryId());
		} else if (question.getGrade() < 1) {
			tableText.setText(getString(R.string.choose_table));
		}

		if (sendButton != null && submitting) {
			submitting = false;
			sendButton.setEnabled(true);
		}
	}

	@Override
	public boolean allowBack() {
		// Returning true lets back proceed at once. Otherwise a confirm dialog opens, and its
		// -1021 result in onDialogResult finishes the activity.
		if (isFormEmpty()) {
			return true;
		}

		CustDialogActivity.showConfirmByRes(activity,
				cn.udesk.R.string.alert, R.string.cancel_notice,
				cn.udesk.R.string.gen_ok);
		CustDialogActivity.setCallback(this);

		return false;
	}

	/**
	 * 表单是否为空
	 */
	private boolean isFormEmpty() {
		// The form counts as empty only when the subject label still shows the placeholder, both
		// hint views are shown (onItemClick2 hides them on edit), there are no photos and there is
		// no voice info.
		return tableText.getText().toString()
				.equals(getString(R.string.choose_table))
				&& hintTitle.isShown()
				&& hintContent.isShown()
				&& PhotoBucket.items.size() < 1
				&& VoiceRecorder.getInstance().getQuestionInfo() == null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_iv_first:
			// Each thumbnail stores its 0-based photo index as the detail progress before opening
			// FaqActivity with 4003.
			AskPlayerState.getDetailState().setProgress(1 - 1);
			FaqActivity.launch(activity, (short) 4003);
			break;
		case R.id.gen_iv_second:
			AskPlayerState.getDetailState().setProgress(2 - 1);
			FaqActivity.launch(activity, (short) 4003);
			break;
		case R.id.gen_iv_three:
			AskPlayerState.getDetailState().setProgress(3 - 1);
			FaqActivity.launch(activity, (short) 4003);
			break;
		case cn.udesk.R.id.gen_btn_topleft:
			AppUtils.hideKeyboard(activity);
			if (isFormEmpty()) {
				finishActivity();
			} else {
				CustDialogActivity.showConfirmByRes(activity,
						cn.udesk.R.string.alert, R.string.cancel_notice,
						cn.udesk.R.string.gen_ok);
				CustDialogActivity.setCallback(this);
			}
			break;
		case cn.udesk.R.id.gen_btn_topright:
			if (question != null && titleEditor != null) {
				String qTitle = titleEditor.getText().toString().trim();
				// Priority 0 means no subject is chosen, so the send is refused before the title
				// is checked.
				if (question.getPriority() == 0) {
					AppUtils.getToaster(activity)
							.show(R.string.faq_hint_choose_subject);
					break;
				}

				// The trimmed title must be 5 to 40 characters: "Hello" passes, "Tax" does not.
				// Shorter or longer titles only show a toast.
				if (qTitle != null && qTitle.length() > 4 && qTitle.length() < 41) {
					question.setAvatarUrl(qTitle);
					question.setSummary(contentEditor.getText().toString().trim());

					// 处理question上传的图片和音频
					List<AudioInfo> attachments = new ArrayList<AudioInfo>();

					// Each photo becomes an AudioInfo of type 1 carrying its path; the recorder's
					// voice info, if any, is added after the photos.
					for (int i = 0; i < PhotoBucket.items.size(); i++) {
						AudioInfo temp = new AudioInfo();
						temp.setType(1);
						temp.setPath(PhotoBucket.items.get(i).path);
						attachments.add(temp);
					}
					AudioInfo audioInfo = VoiceRecorder.getInstance().getQuestionInfo();
					if (audioInfo != null) {
						attachments.add(audioInfo);
					}

					question.setAttachments(attachments);

					CustDialogActivity.showWaitingByRes(activity,
							R.string.hint_uploading_question);
					// The send button stays disabled until onResult2 handles 0x0fb4 or onVisible
					// sees `submitting`, which prevents a second submit while one is running.
					sendButton.setEnabled(false);

					submitTask = new SubmitTask(this, (short) 0x0FB4, question, activity);
					submitTask.execute();
					submitting = true;
				} else {
					AppUtils.getToaster(activity).show(
							R.string.faq_hint_question_title);
				}
			}
			// 统计提问次数
			MobclickAgent.onEvent(activity, "askSuccess");
			break;
		case R.id.ll_choose_subject:
			TransparentActivity.start(activity, (short) 1);
			break;
		case R.id.faq_tv_ti_title:
			if (question.getGrade() > 0) {
				TikuManager.getInstance().mode = 6;
				TikuActivity.start(activity, (short) 4066);
			}
			break;
		case R.id.rl_click_add_img:
			showPhotoChooser();
			break;
		case R.id.rl_click_add_voice:
			// 重新录音前清除之前的录音信息
			VoiceRecorder.getInstance().setQuestionInfo(null);
			VoiceRecorder.getInstance().setPermitted(false);
			Intent intent = new Intent();
			intent.putExtra("KEY", (short) 0);
			intent.setClass(getActivity(), TransparentActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_click_record_voice:
			VoiceRecorder.getInstance().setPermitted(true);
			Intent i = new Intent();
			i.putExtra("KEY", (short) 0);
			i.setClass(getActivity(), TransparentActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成拍照图片的路径
	 * 
	 * @return 拍照图片保存的路径
	 */
	private Uri createPhotoUri() {
		// The name is based on milliseconds inside WeikeApplication.dataDir. The Uri is kept in a
		// field because onActivityResult does not read the camera's result intent.
		photoUri = Uri.fromFile(new File(WeikeApplication.dataDir,
				System.currentTimeMillis() + ".png"));
		return photoUri;
	}

	/**
	 * 选择拍照/图库
	 */
	private void showPhotoChooser() {
		String[] items = { getString(cn.udesk.R.string.take_photo),
				getString(cn.udesk.R.string.select_from_phone) };
		new ActionSheet.Builder(activity, getChildFragmentManager())
				.setCancelable(true)
				.setCancelText(cn.udesk.R.string.gen_cancel)
				.setItems(items).setListener(this).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 (the camera started in onItemSelected) with RESULT_OK is handled; a
		// cancelled capture leaves photoUri in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (photoUri != null) {
					pendingPhoto = new ImageItem();
					pendingPhoto.path = photoUri.getPath();
					pendingPhoto.selected = true;

					new UploadImageTask(pendingPhoto, this)
							.execute((Void) null);
				} else {
					// With no output Uri there is nothing to upload, so the rebuild flag is
					// cleared.
					AskPlayerState.autoPlay = false;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();

		// These holders are static or singletons and live beyond this fragment, so they are
		// cleared here so the next question starts with no photos, voice, subject or chapter. A
		// running submit is cancelled so its callback cannot reach this fragment.
		PhotoBucket.items.clear();
		VoiceRecorder.getInstance().setQuestionInfo(null);
		AskPlayerState.getPlaybackState().setCurrentItem(null);
		AskPlayerState.getDetailState().setSelectedChapter(null);
		if (submitTask != null) {
			submitTask.cancel();
			submitTask = null;
		}

		TikuManager.getInstance().setCurrentQuestion(null);
	}

	@Override
	public void onItemClick2(View v, int tag) {
		// For each editor, tag 5 saves the current text, tag 3 hides the hint and rolls back to
		// the saved text if emoji were typed, and tag 4 shows the hint and drops the saved text.
		switch (v.getId()) {
		case R.id.ed_write_title:
			switch (tag) {
			case 4:
				hintTitle.setVisibility(View.VISIBLE);
				previousTitle = null;
				break;
			case 5:
				previousTitle = titleEditor.getText().toString();
				break;
			case 3:
				if (EmojiChecker.containsEmoji(titleEditor.getText().toString())) {
					AppUtils.getToaster(activity).show(
							R.string.hint_not_send_emoji);
					titleEditor.setText(previousTitle);
					// The cursor is moved to the end because setText would otherwise leave it at
					// the start of the restored text.
					titleEditor.setSelection(titleEditor.getText().length());
				}
				hintTitle.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		case R.id.ed_wirte_faq_content:
			switch (tag) {
			case 4:
				hintContent.setVisibility(View.VISIBLE);
				previousTitle = null;
				break;
			case 5:
				previousTitle = contentEditor.getText().toString();
				break;
			case 3:
				if (EmojiChecker.containsEmoji(contentEditor.getText()
						.toString())) {
					AppUtils.getToaster(activity).show(
							R.string.hint_not_send_emoji);
					contentEditor.setText(previousTitle);
					contentEditor
							.setSelection(contentEditor.getText().length());
				}
				hintContent.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.ed_wirte_faq_content:
			// 输入框获取焦点时回调，让输入框正好显示
			if (hasFocus) {
				// The scroll is posted, not done here, so it runs after the focus event finishes;
				// run() then scrolls to the bottom. Losing focus scrolls back to the top.
				scrollView.postDelayed(this, 10);
			} else {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	@Override
	public void onResult2(short protocal) {
		switch (protocal) {
		// Matches the code given to SubmitTask. The waiting dialog is closed and the button
		// re-enabled whatever the outcome; status 3 shows the task's message and closes the
		// screen, and any other status goes to ResultHandler.
		case 0x0fb4:
			CustDialogActivity.finishCurrent();
			if (sendButton != null) {
				sendButton.setEnabled(true);
			}
			if (submitTask != null) {
				switch (submitTask.status) {
				case 3:
					AppUtils.getToaster(activity).show(submitTask.message);
					finishActivity();

					break;
				default:
					ResultHandler.showResult(activity,
							submitTask.status,
							submitTask.message);
					break;
				}
			}
			break;
		// Upload callback for the camera photo: it adds the photo to the shared list and redraws,
		// then clears both capture fields so that a later result cannot add the same photo again.
		case 0x0FB6:
			if (pendingPhoto != null) {
				PhotoBucket.items.add(pendingPhoto);
				refreshImages();

				pendingPhoto = null;
				photoUri = null;
			} else {
				AppUtils.getToaster(getActivity()).show("拍照失败");
				AskPlayerState.autoPlay = false;
			}
			break;
		}
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, long id) {
		switch (requestCode) {
		// -1021 is the confirm result from the leave-with-unsaved-input dialog opened by allowBack
		// or the cancel button.
		case -1021:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(ActionSheet actionSheet, int index) {
		// Index 0 starts the camera with an output file and request code 1, which onActivityResult
		// expects. Index 1 opens FaqActivity with 4002 instead.
		if (index == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = createPhotoUri();

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 1);
		} else if (index == 1) {
			Intent intent = new Intent();
			intent.putExtra("KEY", (short) 4002);
			intent.setClass(getActivity(), FaqActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDialogDismissed(ActionSheet actionSheet, boolean isCancel) {
	}
}
