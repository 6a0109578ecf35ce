/*
 * Keeps state and helpers for a live-class chat screen in one shared, lazily created instance. The
 * state covers the selected class, subject, live and index, plus the built apply-page address.
 * Outgoing text is scanned for emoticon markers, which are cut out into a FaceSprite list before
 * the message goes over the RTMP session. A picked or captured image is decoded, compressed to
 * Base64 JPEG and passed to UploadPicTask, which posts it and sends the returned address through
 * sendMessage. Emoticon bitmaps are loaded from assets, scaled by screen density and cached in a
 * static array.
 */
package com.belrefen.zhibo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import cn.udesk.R;

import com.belrefen.account.model.UserInfo;
import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppConfig;
import com.belrefen.common.util.BitmapUtil;
import com.belrefen.common.util.Logger;
import com.belrefen.faq.model.Category;
import com.belrefen.util.codec.ActivityUtils;
import com.belrefen.zhibo.adapter2.FaceSprite;
import com.belrefen.zhibo.fragment.SmoothImageFragment;
import com.belrefen.zhibo.model.ClassInfo;
import com.belrefen.zhibo.model.LiveInfo;
import com.belrefen.zhibo.rtmp.RtmpConnector;
import com.belrefen.zhibo.rtmp.model.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveChatHelper {

	public static long lastSendTime;
	public static long lastUpdateTime;
	public static long lastPollTime;

	private static LiveChatHelper instance;

	/**
	 * The first call creates the instance and later calls return it, so every field below is
	 * shared by all callers.
	 */
	public final static LiveChatHelper getInstance() {
		if (instance == null)
			instance = new LiveChatHelper();
		return instance;
	}

	private int index;
	private ClassInfo classItem;
	private Category subject;
	private String nickName;
	private LiveInfo currentLive;

	public LiveInfo getCurrentLive() {
		return currentLive;
	}

	public void setCurrentLive(LiveInfo info) {
		currentLive = info;
	}

	/**
	 * Returns true only when more than 15 minutes (900000 ms) have passed, so a timestamp exactly
	 * 15 minutes old still counts as fresh.
	 */
	public static boolean isExpired(long lastTimeStamp) {
		long now = System.currentTimeMillis();
		long timePass = now - lastTimeStamp;
		if (timePass > (15 * 60 * 1000)) {
			return true;
		}
		return false;
	}

	/**
	 * 生成申请直播uri。
	 * 
	 * @param pageContext
	 */
	public final void applyLive(Context pageContext, LiveInfo info) {
		// Builds the apply-page address from the host plus path segments: live id, student id,
		// encoded nickname, app name, device id and a buildSign token. It stores the result
		// through setNickName instead of returning it.
		StringBuffer uri = new StringBuffer();

		String liveID = info.liveId;
		Logger.info("直播id"+info.liveId);
		int studentID = UserInfo.getInstance().getStudentId();
		String istudentID = Integer.toString(studentID);
		String studentNickName = encodeUrl(UserInfo.getInstance().getNickname());
		String utm_source = encodeUrl(pageContext
				.getString(R.string.app_name));
		String utm_content = encodeUrl(AppConfig.deviceId);
		// Uses the same student id as istudentID, as text, so the token covers exactly the id and
		// live id placed in the path.
		String token = buildSign(UserInfo.getInstance().getStudentId() + "", liveID);
		uri.append(readApplyHost());
		uri.append("index/applaying/id/").append(liveID);
		uri.append("/studentID/").append(istudentID);
		uri.append("/studentNickName/").append(studentNickName);
		uri.append("/utm_source/").append(utm_source);
		uri.append("/utm_medium/android");
		uri.append("/utm_term/APP");
		uri.append("/utm_content/").append(utm_content);
		uri.append("/token/").append(token);
		getInstance().setNickName(uri.toString());
	}

	/**
	 * 申请页地址前缀：assets/live 中的地址，读法同 assets/server。
	 */
	private static String readApplyHost() {
		String host = ApiUrls.readAsset("live");
		// Adds a trailing slash only when it is missing, so the path appended next joins correctly
		// either way.
		return host.endsWith("/") ? host : host + "/";
	}

	/*
	 * 将特殊字符串转换为有格式的表情数组中
	 */
	public void sendFormattedText(String chatText, EditText input_text,
			RtmpConnector session, ChatMessage message) {

		// Empty text is ignored: nothing is sent and the input box keeps its content.
		if (chatText.length() > 0) {
			// Matches markers such as #[face/png/emo_12.png]# with a number of one to three
			// digits.
			Pattern r = Pattern
					.compile("(\\#\\[face/png/emo_)\\d{1,3}(.png\\]\\#)");
			Matcher m = r.matcher((CharSequence) chatText);

			List<FaceSprite> data = new ArrayList<FaceSprite>();
			// Running total of the lengths of all markers found so far in the original text.
			int preLength = 0;
			while (m.find()) {
				String emotion = m.group();
				preLength += m.group().length();
				// m.end() is measured in the unchanged original string, so subtracting the
				// markers' total length gives an offset in the stripped text, plus 2. For example,
				// in "ab#[face/png/emo_5.png]#c" the 22-character marker ends at 24, which gives
				// 24 - 22 + 2 = 4.
				int position = m.end() - preLength + 2;

				String emo = emotion.replace("#[face/png/emo_", "");
				emo = emo.replace(".png]#", "");

				FaceSprite item = new FaceSprite();
				item.setEmotion(emo);
				item.setIndex(position);

				data.add(item);
				// String.replace removes every copy of this marker at once. The matcher still
				// walks the original string, so a repeated marker still gets its own FaceSprite
				// and offset.
				chatText = chatText.replace(m.group(), "");
			}


			// The message carries the stripped text plus the sprite list, which together describe
			// where each emoticon goes.
			message.message = chatText;
			message.messages = data;
			sendMessage(session, message, input_text);
		}
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 获取课程实体。
	 * 
	 * @return
	 */
	public ClassInfo getClassItem() {
		return classItem;
	}

	public void setClassItem(ClassInfo item) {
		classItem = item;
	}

	public Category getSubject() {
		return subject;
	}

	public void setSubject(Category subject) {
		this.subject = subject;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 发送消息，并清空输入框
	 */
	void sendMessage(RtmpConnector session, ChatMessage message,
			EditText input_text) {
		// input_text may be null, as UploadPicTask passes when it sends an image, and then only
		// the send happens.
		session.sendMsg(message.toParams());
		if (input_text != null) {
			input_text.setText("");
		}
	}

	public List<ClassInfo> classList;
	public List<Category> subjectList;

	// 发送图片
	public void onImagePicked(int requestCode, int resultCode, Intent data,
			Uri mImageCaptureUri, File f, String to, ChatMessage message,
			RtmpConnector session, Activity activity) {
		// Only request codes 1 (camera) and 2 (album, as used by pickImage) are handled. Any other
		// code, a non-OK result, missing album data or a null cursor leaves path null, and nothing
		// is uploaded.
		String path = null;
		final int PHOTO_CAMERA = 1;
		final int PHOTO_ALBUM = 2;
		switch (requestCode) {
		case PHOTO_CAMERA:
		case PHOTO_ALBUM:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}

			if (requestCode == PHOTO_ALBUM) {
				if (data == null || data.getData() == null) {
					break;
				}
				Uri uri = Uri.parse(data.getData().toString());
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column of the first row.
				Cursor actualimagecursor = activity.managedQuery(uri, proj,
						null, null, null);
				if (actualimagecursor == null) {
					break;
				}
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				path = actualimagecursor.getString(actual_image_column_index);
			} else if (requestCode == PHOTO_CAMERA) {
				// For the camera, the caller's file f is taken as the capture target.
				path = f.toString();
			}
			break;
		}
		if (path == null) {
			return;
		}

		Bitmap camerabitmap = BitmapUtil.loadBitmap(path);

		final File targetFile = new File(path);


		InputStream fis;
		try {
			fis = new FileInputStream(targetFile);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Form fields: sender name and id from the message, target id, Base64 JPEG, and a key
		// hashed from a fixed prefix followed by the target id.
		Map params = new HashMap();
		params.put("name", message.fromUsername);
		params.put("id", to);
		params.put("uid", message.fromUserId);
		String image = encodeBitmap(camerabitmap);
		params.put("image", image);
		params.put("key", ActivityUtils.hash("<UPLOAD_SALT>" + to));

		uploadImage(params, message, session);

	}

	/** 将bitmap编码为base64的字符串*/
	public static String encodeBitmap(Bitmap bitmap){
		// Returns an empty string for a null bitmap or when compression throws. Otherwise it
		// returns quality-90 JPEG bytes encoded with Base64.DEFAULT, which inserts line breaks.
		String result = "";
		ByteArrayOutputStream baos = null;
		if (null != bitmap) {
			try {
				baos=new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

				baos.flush();
				baos.close();

				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect on its contents.
				byte[] bitmapBytes=baos.toByteArray();
				result=Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return  result;
	}

	/**
	 * The task runs the HTTP post off the UI thread and then sends or rejects the message when it
	 * finishes.
	 */
	private void uploadImage(Map params, ChatMessage message,
			RtmpConnector session) {
		(new UploadPicTask(this, params, message, session))
				.execute(new Void[] { null });
	}

	public void openImagePreview(View view,Activity activity) {
		Intent intent = new Intent(activity,
				SmoothImageFragment.class);
		// The view's tag must be a String image address, or this cast throws.
		intent.putExtra("imageUrl", ((String) view.getTag()));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		intent.putExtra("locationX", (location[0]));
		intent.putExtra("locationY", (location[1]));
		intent.putExtra("width", view.getWidth());
		intent.putExtra("height", view.getHeight());
		activity.startActivity(intent);
		// Passing 0 and 0 suppresses the system transition animation.
		activity.overridePendingTransition(0, 0);
	}

	public final void pickImage(Activity activity) {
		Intent intent = null;
		// From API 19 the MediaStore pick action is used, and below it GET_CONTENT with an image
		// MIME type. Request code 2 selects the album branch in onImagePicked.
		if (Build.VERSION.SDK_INT >= 19) {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * url 转码
	 */
	private String encodeUrl(String url) {
		// If encoding throws, including on null input, the original string is returned unchanged
		// (possibly null).
		String re = url;
		try {
			re = URLEncoder.encode(url, "utf8");
		} catch (Exception e) {
		}
		return re;
	}

	/**
	 * 生成签名字串
	 * 
	 * @param uid
	 * @param lid
	 * @return
	 */
	public static final String buildSign(String uid, String lid) {
		// Returns "0" when either argument is null. Otherwise it hashes uid, then lid, then a
		// fixed suffix, joined as one string: uid "12" and lid "7" hash "127" plus the suffix.
		String re = "0";
		if (null != uid && null != lid) {
			StringBuilder builder = new StringBuilder();
			builder.append(uid);
			builder.append(lid);
			builder.append("<SIGN_SALT>");
			re = ActivityUtils.hash(builder.toString());
		}
		return re;
	}



	public final ChatMessage createMessage(RtmpConnector session,
			String to,String from,String msgType) {
		String msgId = session.config.generateId(8);

		ChatMessage message = new ChatMessage("", from,
				"msgType",to, session.config.getParam(8), (new Date().getTime()) + "");
		// CHAT_TYPES[2] or [1] are kept when msgType equals them, and any other value falls back
		// to CHAT_TYPES[0]. msgType must not be null.
		if(msgType.equals(ChatMessage.CHAT_TYPES[2])){
			message.chatType = ChatMessage.CHAT_TYPES[2];
		}else if(msgType.equals(ChatMessage.CHAT_TYPES[1])){
			message.chatType = ChatMessage.CHAT_TYPES[1];
		}else{
			message.chatType = ChatMessage.CHAT_TYPES[0];
		}
		return message;

	}
	/**
	 * Holds 72 scaled emoticon bitmaps indexed by emoji number, shared by all instances and never
	 * cleared.
	 */
	private static Bitmap[] emojiCache;

	public final Bitmap getEmojiBitmap(Context context, int emojiIndex) {
		Bitmap emotion = null;
		if (emojiCache == null) {
			emojiCache = new Bitmap[72];
		}

		// This lookup is outside the try, so an index outside 0..71 throws instead of returning
		// null.
		if (emojiCache[emojiIndex] == null) {
			try {
				String pngfile ;
				switch(emojiIndex){
					// Index 70 maps to the flower image, and 0 to 69 and any index above 71 map to
					// face/png/emo_N.png.
					case 70:{
							pngfile =
									"face/cmd_flower.png";
					break;
					}
					case 71:
					{
						pngfile=null;
						break;
					}
					default:{
						pngfile =
							"face/png/emo_" + emojiIndex + ".png";
					}
				}
				emotion = this.loadAssetBitmap(context, pngfile);

				// Scales by density/3, so at density 3.0 images keep their size, and at 2.0 a 60
				// px image becomes 40 px. Any failure is swallowed and the slot stays null, so
				// null is returned and the load is retried on the next call.
				float scba = (AppConfig.density / 3.0F);
				emojiCache[emojiIndex] = Bitmap.createScaledBitmap(emotion,
						(int)(scba * emotion.getWidth()),
						(int)(scba * emotion.getHeight()), true);
			} catch (Exception e) {
			}
		}
		return emojiCache[emojiIndex];
	}

	private final Bitmap loadAssetBitmap(Context context, String fname) {
		Bitmap result = null;
		try {
			InputStream inputStream = context.getResources().getAssets()
					.open(fname);
			result = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			// An exception while opening or decoding falls back to emo_4.png. A decode that
			// returns null without throwing is passed through as null.
			result = this.loadAssetBitmap(context, "face/png/emo_4.png");
		}

		return result;
	}
}
