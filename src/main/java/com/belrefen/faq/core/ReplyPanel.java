/*
 * Drives a reply composer made of an edit text, a voice recording panel, an image grid and a send
 * button. Recording is started and stopped through the VoiceRecorder singleton, which is given
 * this panel as listener and reports through onResult. The finished take is read back from the
 * same singleton when sending. Picked images live in the static PhotoBucket.images list: addImage
 * fills it and refreshImageList mirrors it into the grid adapter. Sending does nothing until
 * setQuestion has run. A send submits a SubmitTask to the constructor's listener, and onSendResult
 * then reads that task's status.
 */
package com.belrefen.faq.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.camera.ImageItem;
import com.belrefen.camera.album.PhotoBucket;
import com.belrefen.common.util.AppUtils;
import com.belrefen.common.util.EmojiChecker;
import com.belrefen.faq.task.SubmitTask;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.photo.util.CacheUtils;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.ui.dialog.DialogResultListener;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.ErasableEditText;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.util.ui.view.TexturedCircleView;
import com.belrefen.utils.ResultHandler;
import com.ixberix.dayicpa.CustDialogActivity;
import com.ixberix.dayicpa.FaqActivity;
import com.ixberix.dayicpa.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers for clicks, global layout, grid item clicks, recorder results, edit text events and
 * dialog results, so each interface method below handles one source.
 */
public class ReplyPanel implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		AdapterView.OnItemClickListener, OnResultListener,
		OnItemClickListener, DialogResultListener {

	View rootView;
	private Context context;
	public ErasableEditText contentEdit;
	public View playVoiceAnimView;

	private View addVoiceButton;
	private View addImgButton;
	private RoundRectButton sendButton;

	private View bottomBar;
	/** 中间遮罩 */
	private View transparentMask;
	/** 语音面板 */
	View playVoiceGroup;
	/** 录音部分 */
	private View recordLayout;
	/** 录音播放图标 */
	private ImageView recordIcon;
	/** 录音进度 */
	private TexturedCircleView recordProgress;
	/** 录音文字提示 */
	private TextView recordFinishHint;
	/** 录音时显示录音时间 */
	private View recordTimeGroup;
	private TextView recordTimeText;
	private View playVoiceLayout;
	private TextView voiceTimeText;
	private View rerecordView;
	private View tagHaveImg;
	private View tagHaveVoice;
	private TextView replyWhoText;

	private FaqQuestion question;
	// **********************录音变量***********************/
	/** 当前录音，如果为false，说明录音已完成 */
	public boolean recording;
	/**
	 * Seconds shown in the play UI. onResult 4005 updates it, 4006 sets it to 120, and a discard
	 * or successful send zeroes it.
	 */
	private int recordSeconds;

	/**
	 * Saved on edit event 5 so event 3 can restore it when emoji are found.
	 */
	private String lastText;
	/**
	 * Set when a send task starts. It guards resetSendButton so that method only re-enables the
	 * button after a send.
	 */
	private boolean sending;
	/**
	 * Set by input taps and cleared when the keyboard is detected open or hidePanels runs. While
	 * true, onGlobalLayout leaves the mask and paused state alone when the keyboard looks closed.
	 */
	private boolean inputActive;

	// **********************选图变量***********************/
	View imageGroupLayout;
	private ThumbnailAdapter imageAdapter;
	/** 图片列表 */
	private List<ImageItem> imageList;
	/**
	 * Fixed grid entries with mediaType 1 and 2. They lead the grid while fewer than three photos
	 * are picked.
	 */
	private ImageItem addVoiceItem;
	private ImageItem addImgItem;

	// 记录最后一次录音按钮点击时间，如果按钮在500ms内连续被点击，忽略后续点击
	private long lastRecordClickTime;

	public SubmitTask sendTask;

	/**
	 * Receives SubmitTask completion; the panel passes it through without handling it.
	 */
	private ResultCallback taskListener;
	private OnResultListener callback;

	public ReplyPanel(Context context, View rootView, ResultCallback listener) {
		this.context = context;
		this.rootView = rootView;
		taskListener = listener;
		addVoiceButton = rootView.findViewById(R.id.iv_details_add_voice);
		addVoiceButton.setOnClickListener(this);
		addImgButton = rootView.findViewById(R.id.iv_details_add_img);
		addImgButton.setOnClickListener(this);
		bottomBar = rootView.findViewById(R.id.rl_bottom);
		transparentMask = rootView.findViewById(R.id.vw_transparent);

		sendButton = (RoundRectButton) rootView
				.findViewById(R.id.btn_etails_send);
		sendButton.setColors(-8997122, -13136660, -8997122);
		sendButton.setOnClickListener(this);

		contentEdit = (ErasableEditText) rootView.findViewById(R.id.et_content);
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		// Every layout pass of the edit text's tree runs onGlobalLayout, which infers keyboard
		// visibility from heights.
		contentEdit.getViewTreeObserver().addOnGlobalLayoutListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.setEventListener(this);

		playVoiceAnimView = rootView.findViewById(R.id.anim_play_voice);

		imageGroupLayout = rootView.findViewById(R.id.rl_img_group);
		imageGroupLayout.setVisibility(View.GONE);
		GridView gridView = (GridView) rootView.findViewById(R.id.gv_imgs);
		gridView.setOnItemClickListener(this);
		imageAdapter = new ThumbnailAdapter(rootView.getContext());
		imageList = new ArrayList<>();
		addVoiceItem = new ImageItem();
		addVoiceItem.mediaType = 1;
		imageList.add(addVoiceItem);
		addImgItem = new ImageItem();
		addImgItem.mediaType = 2;
		imageList.add(addImgItem);
		gridView.setAdapter(imageAdapter);
		imageAdapter.addAll(imageList);

		playVoiceGroup = rootView.findViewById(R.id.rl_details_play_voice_group);
		playVoiceGroup.setOnClickListener(this);
		recordLayout = rootView.findViewById(R.id.rl_details_record);
		recordLayout.setOnClickListener(this);
		recordIcon = (ImageView) rootView.findViewById(R.id.iv_play_record);
		recordProgress = ((TexturedCircleView) rootView
				.findViewById(R.id.tv_audio_progress));
		// Ring range is 0 to 36; onResult 4008 sets it from the recorder volume.
		recordProgress.setMax(36);
		recordProgress.setNow(0);
		recordProgress.setTexture(R.drawable.faq_ic_voice_circle_progress);
		recordProgress.setStrokeSize(3);
		recordFinishHint = (TextView) rootView
				.findViewById(R.id.tv_hint_record_finish);
		recordFinishHint.setOnClickListener(this);
		recordTimeGroup = rootView.findViewById(R.id.ll_calculate_time_group);
		recordTimeText = (TextView) rootView
				.findViewById(R.id.tv_record_play_time);
		playVoiceLayout = rootView.findViewById(R.id.rl_details_play_voice);
		playVoiceLayout.setOnClickListener(this);
		rerecordView = rootView.findViewById(R.id.tv_details_rerecording);
		rerecordView.setOnClickListener(this);
		tagHaveImg = rootView.findViewById(R.id.tag_have_img);
		tagHaveVoice = rootView.findViewById(R.id.tag_have_voice);
		voiceTimeText = (TextView) rootView
				.findViewById(R.id.tv_details_voice_time);
		replyWhoText = (TextView) rootView.findViewById(R.id.tv_reply_whose);
		replyWhoText.setText(R.string.txt_reply_landlord);
		resetRecordUi();
	}

	@Override
	public void onClick(View v) {
		// Dialog, keyboard and launch calls below all need the root view's context to be an
		// Activity.
		Activity activity = (Activity) rootView.getContext();
		switch (v.getId()) {
		case R.id.gen_iv_first:
			openFaq(activity, 0);
			break;
		case R.id.gen_iv_second:
			openFaq(activity, 1);
			break;
		case R.id.gen_iv_three:
			openFaq(activity, 2);
			break;
		// Marks input active so the next layout pass, run before the keyboard opens, does not hide
		// the mask or unpause.
		case R.id.et_content:
			inputActive = true;
			imageGroupLayout.setVisibility(View.GONE);
			playVoiceGroup.setVisibility(View.GONE);
			if (callback != null) {
				callback.onResult((short) 249);
			}
			break;
		case R.id.iv_details_add_voice:
			if (callback != null) {
				callback.onResult((short) 249);
			}
			inputActive = true;
			// Toggles the voice panel. If it is shown, it is hidden and the keyboard is brought
			// back. If not, the keyboard is hidden and ShowListRunnable is posted 200 ms later.
			if (playVoiceGroup.getVisibility() == View.VISIBLE) {
				playVoiceGroup.setVisibility(View.GONE);
				focusInput();
			} else {
				AppUtils.hideKeyboard((Activity) rootView.getContext());
				playVoiceGroup.postDelayed(new ShowListRunnable(this), 200);
			}
			MobclickAgent.onEvent(context, "quickAnswer");
			break;
		case R.id.iv_details_add_img:
			if (callback != null) {
				callback.onResult((short) 249);
			}
			inputActive = true;
			// If the image group is shown, it is hidden and typing resumes. If not, the keyboard
			// is hidden and HideListRunnable is posted on playVoiceGroup after 200 ms.
			if (imageGroupLayout.getVisibility() == View.VISIBLE) {
				imageGroupLayout.setVisibility(View.GONE);
				focusInput();
			} else {
				AppUtils.hideKeyboard((Activity) rootView.getContext());
				playVoiceGroup.postDelayed(new HideListRunnable(this), 200);
			}
			MobclickAgent.onEvent(context, "quickAnswer");
			break;
		case R.id.btn_etails_send:
			if (callback != null) {
				callback.onResult((short) 249);
			}
			inputActive = true;
			// Without setQuestion, the tap only sends 249 and logs the event.
			if (question != null) {
				String content = contentEdit.getText().toString().trim();
				question.setSummary(content);
				// Attachments are rebuilt on every tap: one type 1 entry per PhotoBucket image,
				// then the recorder's AudioInfo if present. With two photos and a voice, the list
				// holds three entries with the voice last.
				List<AudioInfo> attachments = new ArrayList<AudioInfo>();
				for (int i = 0; i < PhotoBucket.images.size(); i++) {
					AudioInfo attachInfo = new AudioInfo();
					attachInfo.setType(1);
					attachInfo
							.setPath(PhotoBucket.images.get(i).path);
					attachments.add(attachInfo);
				}
				AudioInfo voiceInfo = VoiceRecorder.getInstance().getQuestion();
				if (voiceInfo != null) {
					attachments.add(voiceInfo);
				}
				question.setAttachments(attachments);
				// The content was trimmed, so text made only of spaces with no attachments counts
				// as empty and nothing is sent.
				if (question.getAttachments().size() < 1
						&& TextUtils.isEmpty(content)) {
					AppUtils.getToaster(rootView.getContext()).show(
							R.string.hint_reply_no_content);
				} else {
					CustDialogActivity.showWaitingByRes(
							(Activity) rootView.getContext(),
							R.string.hint_uploading_answer);
					// The button is disabled and sending is set, so resetSendButton or
					// onSendResult re-enables it later.
					sendButton.setEnabled(false);
					sendTask = new SubmitTask(taskListener,
							(short) 4021, question,
							rootView.getContext());
					sendTask.execute();
					sending = true;
				}
			}
			MobclickAgent.onEvent(context, "quickAnswer");
			break;
		case R.id.rl_details_record:
		case R.id.tv_hint_record_finish:
			long cur = System.currentTimeMillis();
			// Taps within 500 ms of the last accepted one are dropped; with taps at 1000 and 1300
			// ms only the first toggles. The timestamp advances only on an accepted tap.
			if ((cur - lastRecordClickTime) >= 500) {
				lastRecordClickTime = cur;
				// If a step throws, the rest of that branch, including the flag change, is
				// skipped.
				try {
					if (recording) {
						finishRecordUi();
						setInputEnabled(true);
						recording = false;
					} else {
						startRecordUi();
						setInputEnabled(false);
						recording = true;
					}
				} catch (Exception e) {
				}
			}
			break;
		case R.id.rl_details_play_voice:
			AudioInfo voice = VoiceRecorder.getInstance().getQuestion();
			if (voice != null && callback != null) {
				playVoiceAnimView
						.setBackgroundResource(R.drawable.anim_play_voice);
				AnimationDrawable ad = (AnimationDrawable) playVoiceAnimView
						.getBackground();
				ad.start();
				AskPlayerState.getVoiceState().setPlayItem(voice);
				callback.onResult((short) 245);
			}
			break;
		case R.id.tv_details_rerecording:
			if (callback != null) {
				callback.onResult((short) 249);
			}
			CustDialogActivity.showConfirmByRes(
					(Activity) rootView.getContext(),
					cn.udesk.R.string.alert, R.string.hint_rerecording,
					cn.udesk.R.string.text_rerecording);
			CustDialogActivity.setCallback(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the detail state not loaded and stores the tapped position as progress before
	 * FaqActivity is launched with 4003.
	 */
	private void openFaq(Activity activity, int position) {
		AskPlayerState.getDetailState().setLoaded(false);
		AskPlayerState.getDetailState().setProgress(position);
		FaqActivity.launch(activity, (short) 4003);
	}

	/**
	 * Locks or unlocks the add buttons, the edit text and send together while recording.
	 */
	final void setInputEnabled(boolean enabled) {
		addImgButton.setEnabled(enabled);
		addVoiceButton.setEnabled(enabled);
		contentEdit.setEnabled(enabled);
		sendButton.setEnabled(enabled);
	}

	/**
	 * A second call does nothing, because sending is cleared on the first.
	 */
	public void resetSendButton() {
		if (sendButton != null && sending) {
			sending = false;
			sendButton.setEnabled(true);
		}
	}

	/**
	 * Returns the record section to idle: record icon and hint, empty ring, no play or rerecord
	 * controls and no voice tag. It leaves the recorder and recordSeconds alone; callers discard
	 * and zero those themselves.
	 */
	final void resetRecordUi() {
		recordIcon.setImageResource(R.drawable.voice_ic_record);
		recordFinishHint.setText(R.string.voice_record_voice);
		recordFinishHint.setVisibility(View.VISIBLE);
		recordProgress.setBackgroundResource(R.drawable.voice_gb_circle_record);
		recordProgress.setNow(0);

		recordLayout.setVisibility(View.VISIBLE);
		rerecordView.setVisibility(View.GONE);
		playVoiceLayout.setVisibility(View.GONE);
		tagHaveVoice.setVisibility(View.GONE);

		recordTimeGroup.setVisibility(View.GONE);
	}

	private void startRecordUi() {
		recordIcon.setImageResource(R.drawable.voice_ic_record_finish);
		recordFinishHint.setText(R.string.voice_record_finish);
		recordTimeGroup.setVisibility(View.VISIBLE);
		recordProgress.setBackgroundResource(R.drawable.voice_bg_circle);

		// Passing this panel makes volume and elapsed time arrive through onResult.
		VoiceRecorder.getInstance().startRecording(this);
		recordTimeText.setText("0\"");
	}

	private void finishRecordUi() {
		// A true result means the take was thrown away, so the UI goes idle with
		// hint_record_time_too_short. Otherwise the play controls show recordSeconds as last set
		// by onResult.
		boolean discard = VoiceRecorder.getInstance().stopRecording();
		if (discard) {
			resetRecordUi();
			AppUtils.getToaster(rootView.getContext()).show(
					R.string.hint_record_time_too_short);
		} else {
			showPlayUi();
		}
	}

	private void showPlayUi() {
		recordFinishHint.setVisibility(View.GONE);
		recordTimeGroup.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
		tagHaveVoice.setVisibility(View.VISIBLE);
		playVoiceLayout.setVisibility(View.VISIBLE);
		voiceTimeText.setText(recordSeconds + "\"");
		rerecordView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the grid from PhotoBucket.images. With three or more photos only the photos show.
	 * With one or two, the add voice and add image entries come first, so two photos give four
	 * cells. With none, only those two remain and the image tag is hidden.
	 */
	public void refreshImageList() {
		imageAdapter.clear();
		imageList.clear();
		if (PhotoBucket.images.size() >= 3) {
			imageList.addAll(PhotoBucket.images);
			imageAdapter.addAll(imageList);
			tagHaveImg.setVisibility(View.VISIBLE);
		} else {
			imageList.add(addVoiceItem);
			imageList.add(addImgItem);
			
			if (PhotoBucket.images.size() > 0) {
				tagHaveImg.setVisibility(View.VISIBLE);
				imageList.addAll(PhotoBucket.images);
			} else {
				tagHaveImg.setVisibility(View.GONE);
			}
			imageAdapter.addAll(imageList);
		}
	}

	/**
	 * Copies only id, reply count, content and priority into a new FaqQuestion, so the summary and
	 * attachments set at send time go to this copy and not to the caller's object.
	 */
	public void setQuestion(FaqQuestion question) {
		this.question = new FaqQuestion();
		this.question.setQuestionId(question.getQuestionId());
		this.question.setReplyCount(question.getReplyCount());
		this.question.setContent(question.getContent());
		this.question.setPriority(question.getPriority());
	}

	/**
	 * Closes the waiting dialog, unpauses the voice state and re-enables send whatever the
	 * outcome. Status 3 clears the draft and panels and sends 243. Other statuses show the error
	 * and keep the draft.
	 */
	public void onSendResult() {
		CustDialogActivity.finishCurrent();
		AskPlayerState.getVoiceState().setPaused(false);
		sendButton.setEnabled(true);
		if (sendTask != null) {
			switch (sendTask.status) {
			case 3:
				AppUtils.getToaster(rootView.getContext()).show(
						sendTask.message);
				contentEdit.setText("");
				replyWhoText.setText(R.string.txt_reply_landlord);
				VoiceRecorder.getInstance().discard();
				resetRecordUi();
				recordSeconds = 0;
				// PhotoBucket.images is static, so this empties the shared selection before the
				// grid is rebuilt.
				PhotoBucket.images.clear();
				refreshImageList();
				imageGroupLayout.setVisibility(View.GONE);
				playVoiceGroup.setVisibility(View.GONE);
				transparentMask.setVisibility(View.GONE);
				if(callback != null) {
					callback.onResult((short) 243);
				}
				break;
			default:
				ResultHandler.showResult(rootView.getContext(),
						sendTask.status, sendTask.message);
				break;
			}
		}
	}

	public void cancelSend() {
		if (sendTask != null) {
			sendTask.cancel();
			sendTask = null;
		}
	}

	@Override
	public void onGlobalLayout() {
		// A gap above 100 pixels between the window root and this panel's root, or any open panel,
		// counts as the keyboard being open. Root 1920 and panel 1200 give 720, so the mask shows
		// and voice pauses. A gap of exactly 100 with no panel open changes nothing.
		int heightDiff = rootView.getRootView().getHeight()
				- rootView.getHeight();
		if (heightDiff <= 100 && !imageGroupLayout.isShown()
				&& !playVoiceGroup.isShown()) {// 虚拟键盘隐藏
			if (heightDiff < 100 && !inputActive) {

				transparentMask.setVisibility(View.GONE);
				AskPlayerState.getVoiceState().setPaused(false);
			}
		} else {// 虚拟键盘弹出
			inputActive = false;

			transparentMask.setVisibility(View.VISIBLE);
			AskPlayerState.getVoiceState().setPaused(true);
		}
	}

	/**
	 * Does nothing before setQuestion. With true, the label reads @ followed by the copied
	 * content. Either way the text is cleared and the keyboard toggled.
	 */
	public void setReplyTo(boolean landlord) {
		if (question == null) {
			return;
		}
		if (landlord) {
			String ask = "@" + question.getContent();
			replyWhoText.setText(ask);
		} else {
			replyWhoText.setText(R.string.txt_reply_landlord);
		}
		contentEdit.setText("");
		focusInput();
	}

	/**
	 * Renumbers every position after appending, so grid taps can pass the position to openFaq;
	 * after three adds the positions are 0, 1 and 2.
	 */
	public void addImage(String path) {
		ImageItem item = new ImageItem();
		item.path = CacheUtils.getImagePath(rootView.getContext(), path);
		item.selected = true;
		item.mediaType = 3;
		PhotoBucket.images.add(item);
		for (int i = 0; i < PhotoBucket.images.size(); i++) {
			PhotoBucket.images.get(i).position = i;
		}
		refreshImageList();
	}

	public boolean isPanelShown() {
		// isShown also requires every ancestor to be visible.
		return transparentMask.isShown() || imageGroupLayout.isShown()
				|| playVoiceGroup.isShown();
	}

	public void hidePanels() {
		inputActive = false;
		transparentMask.setVisibility(View.GONE);
		imageGroupLayout.setVisibility(View.GONE);
		playVoiceGroup.setVisibility(View.GONE);
		AppUtils.hideKeyboard((Activity) rootView.getContext());
		if (callback != null) {
			callback.onResult((short) 249);
		}
	}

	@Override
	public void onResult(short action) {
		switch (action) {
		case 4008:
			if (recordProgress != null) {
				recordProgress.setNow(VoiceRecorder.getInstance().getVolume());
			} else {
				recordProgress.setNow(0);
			}
			break;
		case 4005:
			recordSeconds = VoiceRecorder.getInstance().getDuration();
			recordTimeText.setText(recordSeconds + "\"");
			break;
		case 4006:
			recording = false;
			setInputEnabled(true);
			recordSeconds = 120;
			showPlayUi();
			recordTimeText.setText(recordSeconds + "\"");
			break;
		case 4004:
			if (recordIcon != null) {
				recordIcon.post(new RecordDeniedRunnable(this));
			}
			break;
		case 4092:
			playVoiceAnimView
					.setBackgroundResource(R.drawable.faq_ic_voice_not_play);
			break;
		default:
			break;
		}
	}

	public void setBottomVisible(boolean visible) {
		if (visible) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void focusInput() {
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		contentEdit.requestFocus();
		AppUtils.toggleKeyboard((Activity) rootView.getContext());
	}

	public void setCallback(OnResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, long params) {
		switch (requestCode) {
		case -1021:// 重录按钮
			VoiceRecorder.getInstance().discard();
			resetRecordUi();
			recordSeconds = 0;
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick2(View view, int position) {
		switch (view.getId()) {
		case R.id.et_content:
			switch (position) {
			case 3:
				if (EmojiChecker.containsEmoji(contentEdit.getText()
						.toString())) {
					AppUtils.getToaster(rootView.getContext()).show(
							R.string.hint_not_send_emoji);
					contentEdit.setText(lastText);
					contentEdit.setSelection(contentEdit
							.getText().length());
				}
				replyWhoText.setVisibility(View.GONE);
				break;
			case 4:
				replyWhoText.setVisibility(View.VISIBLE);
				break;
			case 5:
				lastText = contentEdit.getText().toString();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Null and non-ImageItem entries are ignored. mediaType 3 opens the photo at its stored
		// position, 2 sends 244 and 1 launches FaqActivity with 4002.
		Object item = parent.getItemAtPosition(position);
		if (item == null || !(item instanceof ImageItem)) {
			return;
		}
		ImageItem imageItem = (ImageItem) item;
		switch (imageItem.mediaType) {
		case 3:
			openFaq((Activity) rootView.getContext(), imageItem.position);
			break;
		case 2:
			if (callback != null) {
				callback.onResult((short) 244);
			}
			break;

		case 1:
			FaqActivity.launch(rootView.getContext(),
					(short) 4002);
			break;
		default:
			break;
		}
	}
}
