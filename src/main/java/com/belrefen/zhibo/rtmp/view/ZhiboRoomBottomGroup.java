/*
 * Runs the chat input bar of a live room: text entry with a send button, a toggle between two
 * message types, a photo panel for gallery or camera, and a paged emoji panel. Children are bound
 * once on the first layout, and the emoji pages are then built from asset file names. Sending and
 * image results go through the LiveChatHelper and RtmpConnector given to setup(), which must be
 * called before sending. Keyboard and panel visibility are reported to the bottom listener as
 * numeric codes from onGlobalLayout, and text-change codes from the edit box enable or disable
 * send.
 */
package com.belrefen.zhibo.rtmp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrefen.account.model.UserInfo;
import com.belrefen.util.DisplayUtil;
import com.belrefen.util.ui.listener.OnItemClickListener;
import com.belrefen.util.ui.view.ErasableEditText;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter2.FaceAdapter;
import com.belrefen.zhibo.adapter2.ViewPagerAdapter;
import com.belrefen.zhibo.fragment.ZhiboRoomFragment;
import com.belrefen.zhibo.rtmp.RtmpConnector;
import com.belrefen.zhibo.rtmp.model.ChatMessage;
import com.ixberix.dayicpa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhiboRoomBottomGroup extends LinearLayout implements OnPageChangeListener, OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, OnItemClickListener {

	private Context context;

	private View fatherGroupView;
	// camera or local photo
	private ImageView chatToggleButton, cameraButton, plusButton, faceButton;
	private View choosePhotoView;
	private View photoPanel;
	private Uri photoUri;
	private File photoFile;

	private List<View> pageViews = new ArrayList<View>();
	private ErasableEditText inputEdit;
	private RoundRectButton sendButton;
	public List<String> faceNames;
	private ViewPager facePager;
	private LinearLayout dotsContainer;
	public LinearLayout faceContainer;
	private TranslateAnimation showAnim, hideAnim;

	/**
	 * This is the type attached to outgoing text messages; the chat button switches it between
	 * CHAT_TYPES[0] and CHAT_TYPES[2].
	 */
	private String messageType = ChatMessage.CHAT_TYPES[0];
	private String nickname = "";
	private OnItemClickListener listener;
	private LiveChatHelper controller;
	private RtmpConnector roomInfo;

	/**
	 * Each emoji page has columnCount * rowCount cells: at 6 by 4 that is 23 faces plus the delete
	 * icon.
	 */
	private int columnCount = 6;
	private int rowCount = 4;

	public ZhiboRoomBottomGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Binding happens only once; plusButton doubles as the already-bound flag.
		if (plusButton != null)
			return;

		plusButton = (ImageView) findViewById(R.id.imgPlus);
		plusButton.setOnClickListener(this);

		choosePhotoView = findViewById(R.id.img_choose_photo);
		choosePhotoView.setOnClickListener(this);

		chatToggleButton = (ImageView) findViewById(R.id.img_chat);
		chatToggleButton.setOnClickListener(this);

		cameraButton = (ImageView) findViewById(R.id.img_open_camera);
		cameraButton.setOnClickListener(this);

		inputEdit = (ErasableEditText) findViewById(R.id.et_chart);
		inputEdit.setOnClickListener(this);

		inputEdit.setEventListener(this);
		inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(this);

		photoPanel = findViewById(R.id.ll_photo_view);

		faceButton = (ImageView) findViewById(R.id.image_face);
		faceButton.setOnClickListener(this);

		sendButton = (RoundRectButton) findViewById(R.id.btn_send);
		sendButton.setColors(-19368, -94709, -5855578);
		// Send stays disabled until the edit box reports code 3 through onItemClick2.
		sendButton.setEnabled(false);
		sendButton.setCorner(5);
		sendButton.setOnClickListener(this);

		// Face names must be loaded before setupFacePager, which sizes the pager from them.
		loadFaceNames();

		faceContainer = (LinearLayout) findViewById(R.id.view_chat_face);
		faceContainer.setVisibility(View.GONE);

		facePager = (ViewPager) findViewById(R.id.face_viewpager);
		// Registers this as the pager's page change listener, so page selections come to
		// onPageSelected().
		facePager.setOnPageChangeListener(ZhiboRoomBottomGroup.this);
		dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
		setupFacePager();

		initAnimations2();

		// Code 10 is sent once binding is done.
		if (null != listener) {
			listener.onItemClick2(null, 10);
		}
	}

	public final void setFatherGroupView(View fatherGroupView) {
		this.fatherGroupView = fatherGroupView;
	}

	public final void setBottomListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public final void setup(LiveChatHelper liveChatHelper, RtmpConnector roomInfo) {
		this.controller = liveChatHelper;
		this.roomInfo = roomInfo;
	}

	private void launchCamera() {
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		// The capture is written to a file on external storage named by the current milliseconds.
		// photoFile and photoUri are kept for handleActivityResult, and the result arrives with
		// request code 1.
		String tempName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		photoFile = new File(tempName);
		photoUri = Uri.fromFile(photoFile);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		((Activity) context).startActivityForResult(getImageByCamera, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_chat) {
			// The chat button flips between the two message types and swaps its icon to match.
			if (messageType.equals(ChatMessage.CHAT_TYPES[2])) {
				messageType = ChatMessage.CHAT_TYPES[0];
				chatToggleButton.setBackgroundResource(R.drawable.zb_room_add_chart);
			} else {
				messageType = ChatMessage.CHAT_TYPES[2];
				chatToggleButton.setBackgroundResource(R.drawable.zb_room_ic_question);
			}
		} else if (v.getId() == R.id.btn_send) {
			String msg = inputEdit.getText().toString().trim();

			// The sender's name comes from UserInfo, the sender's id from the room's parameters.
			ChatMessage chatMessage = controller.createMessage(roomInfo, UserInfo.getInstance().getNickname(), roomInfo.config.getParam(5), messageType);
			controller.sendFormattedText(msg, inputEdit, roomInfo, chatMessage);

		} else if (v.getId() == R.id.imgPlus) {
			// Opening the photo panel closes the face panel, and the face button does the reverse,
			// so at most one panel stays open through these buttons.
			ZhiboRoomFragment.keepRoomOnStop = false;
			listener.onItemClick2(null, 8);
			toggleView(photoPanel);
			hideView(faceContainer);

		} else if (v.getId() == R.id.img_choose_photo) {
			controller.pickImage((Activity) context);
			toggleView(photoPanel);

		} else if (v.getId() == R.id.img_open_camera) {
			launchCamera();
			toggleView(photoPanel);
		} else if (v.getId() == R.id.image_face) {
			listener.onItemClick2(null, 8);
			toggleView(faceContainer);
			hideView(findViewById(R.id.ll_photo_view));
		} else if (v.getId() == R.id.et_chart) {
			// Tapping the input hides the face panel at once, but hides the photo panel with an
			// animation.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
			}
			hideView(findViewById(R.id.ll_photo_view));
		}
	}

	private void initAnimations2() {
		Rect frame = new Rect();
		faceButton.getWindowVisibleDisplayFrame(frame);
		// Both panels share these 400 ms animations, which are sized by the face container's
		// height.
		Point size = DisplayUtil.getViewSize(faceContainer);
		hideAnim = new TranslateAnimation(0, 0, 0, size.y);
		hideAnim.setDuration(400);
		showAnim = new TranslateAnimation(0, 0, size.y, 0);
		showAnim.setDuration(400);
	}

	private void hideView(View view) {
		// isShown also needs every ancestor to be visible, so a panel inside a hidden parent is
		// left as it is.
		if (view.isShown()) {
			view.setVisibility(View.GONE);
			view.startAnimation(hideAnim);
		}
	}

	private void toggleView(View v) {
		if (v.isShown()) {
			v.setVisibility(View.GONE);
			v.startAnimation(hideAnim);
		} else {
			v.setVisibility(View.VISIBLE);
			v.startAnimation(showAnim);
		}
	}

	public final void handleActivityResult(int requestCode, int resultCode, Intent data, String selectedImagePath) {
		if (null != roomInfo && null != controller) {
			// Nothing happens before setup(); an image message always goes out as CHAT_TYPES[0],
			// whatever the toggle is set to.
			ChatMessage chatMessage = controller.createMessage(roomInfo, UserInfo.getInstance().getNickname(), roomInfo.config.getParam(5), messageType);
			chatMessage.chatType = ChatMessage.CHAT_TYPES[0];
			controller.onImagePicked(requestCode, resultCode, data, photoUri, photoFile, selectedImagePath, chatMessage, roomInfo, (Activity) context);
		}
	}

	public final void hideAllPanels() {
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
		}
		if (photoPanel.isShown()) {
			photoPanel.setVisibility(View.GONE);
		}

	}

	/**
	 * 实现键盘的弹出和收起的监听
	 */
	@Override
	public void onGlobalLayout() {
		if (null != listener) {
			Rect r = new Rect();
			faceButton.getWindowVisibleDisplayFrame(r);
			// A visible frame more than 100 px shorter than the root view counts as the keyboard
			// being up: with a root of 1920 and a visible height of 1100, 820 > 100 gives code 6.
			// An open panel also gives code 6, otherwise code 7 is sent; code 11 follows when
			// ZhiboRoomFragment.fullscreenFlag is set.
			if (fatherGroupView.getRootView().getHeight() - (r.bottom - r.top) > 100 || faceContainer.isShown() || photoPanel.isShown()) {
				listener.onItemClick2(null, 6);
			} else {
				listener.onItemClick2(null, 7);
			}
			if (ZhiboRoomFragment.fullscreenFlag) {
				listener.onItemClick2(null, 11);
			}
		}
	}

	public List<String> loadFaceNames() {
		try {
			faceNames = new ArrayList<String>();
			// The delete icon is removed so it is not paged among the faces, and createFacePage
			// adds it to every page. If the asset listing fails, the list stays empty and no pages
			// are built.
			String[] array = context.getAssets().list("face/png");
			for (int i = 0; i < array.length; i++) {
				faceNames.add(array[i]);
			}
			faceNames.remove("emotion_del_normal.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return faceNames;
	}

	public View createFacePage(int page) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.zb_room_face_gridview, null);
		GridView gridview = (GridView) view.findViewById(R.id.chart_face_gv);
		List<String> newNames = new ArrayList<String>();
		// Page p takes faces from 23p up to the smaller of 23(p+1) and the list size, so with 50
		// faces page 2 holds faces 46 to 49.
		newNames.addAll(faceNames.subList(page * ((columnCount * rowCount) - 1),
				((columnCount * rowCount) - 1) * (page + 1) > faceNames.size() ? faceNames.size() : ((columnCount * rowCount) - 1) * (page + 1)));
		newNames.add("emotion_del_normal.png");
		FaceAdapter adapter = new FaceAdapter(newNames, context);
		gridview.setAdapter(adapter);
		gridview.setNumColumns(columnCount);
		gridview.setOnItemClickListener(new EmotionItemClickListener(this));
		return gridview;
	}

	/*
	 * 将表情等小码替换为实际表情
	 */
	SpannableStringBuilder buildFaceSpan(String key) {
		// The face shows as the text "#[key]#" with an image span over all of it, so deleteOneFace
		// can remove it as one unit.
		SpannableStringBuilder spStr = new SpannableStringBuilder();
		try {
			StringBuilder f = new StringBuilder();
			f.append("#[").append(key).append("]").append("#");
			String str = f.toString();
			spStr.append(str);
			int start = key.indexOf('_');
			// The number sits between the first '_' and the last four characters, so "emo_12.png"
			// gives substring(4, 6), which is 12.
			int end = key.length() - 4;
			// Any failure from here on leaves the plain code text without an image.
			int index = Integer.parseInt(key.substring(start + 1, end));
			Bitmap bitmap = controller.getEmojiBitmap(getContext(), index);
			spStr.setSpan(new ImageSpan(context, bitmap), spStr.length() - str.length(), spStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {

		}
		return spStr;
	}

	/**
	 * 在光标所在位置插入文字
	 * 
	 * @param text
	 * 
	 */
	void insertText(CharSequence text) {
		int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
		int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
		// A selection is replaced, so the text goes where the selection began.
		if (iCursorStart != iCursorEnd) {
			inputEdit.getText().replace(iCursorStart, iCursorEnd, "");
		}
		int iCursor = Selection.getSelectionEnd(inputEdit.getText());
		inputEdit.getText().insert(iCursor, text);
	}

	/**
	 * 删除表情或文字
	 */
	final void deleteOneFace() {
		if (inputEdit.getText().length() == 0)
			return;
		int end = Selection.getSelectionEnd(inputEdit.getText());
		int start = Selection.getSelectionStart(inputEdit.getText());
		if (end <= 0)
			return;
		if (end == start) {
			String content = inputEdit.getText().toString().substring(0, end);
			// Only the last face code before the cursor is matched, and it is deleted as a whole
			// only when it ends at the cursor; otherwise the one character just before the cursor
			// is deleted.
			Pattern p = Pattern.compile("(\\#\\[face/png/emo_)\\d{1,3}(.png\\]\\#)");
			Matcher m = p.matcher(content);
			if (m.find()) {
				String group = m.group();
				int groupEnd = m.end();
				while (m.find()) {
					group = m.group();
					groupEnd = m.end();
				}
				// With "hi#[face/png/emo_5.png]#" and the cursor at 24, the 22-character code ends
				// at the cursor, so 2..24 is deleted, leaving "hi".
				inputEdit.getText().delete(groupEnd == end ? end - group.length() : end - 1, end);
			} else {
				inputEdit.getText().delete(end - 1, end);
			}
		} else {
			inputEdit.getText().delete(start, end);
		}
	}

	/**
	 * 填充每个表情分组
	 */
	private void setupFacePager() {
		// Each page gets one 16-by-16 px dot, and the dot's id is its page index.
		for (int i = 0; i < getPagerCount(); i++) {
			pageViews.add(createFacePage(i));
			LayoutParams margin = new LayoutParams(16, 16);
			dotsContainer.addView(createDot(i), margin);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
		facePager.setAdapter(adapter);
		if (null != dotsContainer && null != dotsContainer.getChildAt(0)) {
			dotsContainer.getChildAt(0).setSelected(true);
		}
	}

	private ImageView createDot(int i) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.zb_room_dot_image, null);
		ImageView iv = (ImageView) view.findViewById(R.id.face_dot);
		iv.setId(i);
		return iv;
	}

	private int getPagerCount() {
		int count = faceNames.size();
		// This is the ceiling of faces over 23: 46 faces make 2 pages, 47 make 3, and none make 0.
		return count % ((columnCount * rowCount) - 1) == 0 ? count / ((columnCount * rowCount) - 1) : count / ((columnCount * rowCount) - 1) + 1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The dot at the selected position must exist, so there must be as many dots as pages.
		for (int i = 0; i < dotsContainer.getChildCount(); i++) {
			dotsContainer.getChildAt(i).setSelected(false);
		}
		dotsContainer.getChildAt(position).setSelected(true);
	}

	@Override
	public void onItemClick2(View view, int id) {
		// Only events from the edit box count, and view must not be null; code 3 enables send and
		// code 4 disables it.
		if (view.getId() == R.id.et_chart) {
			switch (id) {
			case 3:
				sendButton.setEnabled(true);
				break;
			case 4:
				sendButton.setEnabled(false);
				break;
			default:
				break;
			}
		}
	}
}
