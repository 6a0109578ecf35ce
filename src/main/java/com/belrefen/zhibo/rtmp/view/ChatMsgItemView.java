/*
 * Renders one ChatMessage into a reusable chat row, with a name-and-time line and a content line.
 * renderMessage picks one of four paths for the content: a flower command drawn with an emoji
 * image, text with inline emoji sprites built by buildSpannedText, an upload marker that hides the
 * text and loads the picture with Glide, or HTML text run through prefixTag. The image URL is kept
 * in a field so that onClick can open the picture along with its screen bounds.
 */
package com.belrefen.zhibo.rtmp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.zhibo.adapter.LiveChatHelper;
import com.belrefen.zhibo.adapter2.FaceSprite;
import com.belrefen.zhibo.fragment.SmoothImageFragment;
import com.belrefen.zhibo.rtmp.model.ChatMessage;
import com.ixberix.dayicpa.R;
import com.ixberix.dayicpa.ZhiboActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsgItemView extends BaseItemView implements OnClickListener {

	private TextView nameTimeView, contentView;
	private ChatMessage message;
	private ImageView imgPic;
	private String imageUrl;
	private String[] spriteTags = { "<sprite", "/>", "index", "src", "emotion_", "\"" };

	public ChatMsgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		imgPic = (ImageView) findViewById(R.id.img_pic);
		imgPic.setOnClickListener(this);
		nameTimeView = (TextView) findViewById(R.id.tv_name_time);
		contentView = (TextView) findViewById(R.id.tv_chat_content);
	}

	@Override
	protected void reset() {
		
	}

	@Override
	protected void bindData(Object obj) {
		message = (ChatMessage) obj;
		if (null != message) {
			updateView();
		}
	}

	private void updateView() {
		renderMessage();
	}

	private void renderMessage() {
		// Rows are reused, so the image is hidden on each render, and only the upload path shows
		// it again.
		imgPic.setVisibility(View.GONE);

		// fromTime must be epoch milliseconds as decimal text, or parsing throws; the time is
		// shown as HH:mm:ss in the default time zone.
		long fromTime = Long.parseLong(message.fromTime);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Context ctx = getContext();
		nameTimeView.setText(message.fromUsername + " " + formatter.format(fromTime));

		if (null != message.message) {
			String msgToShow = message.message.replace('·', ' ');
			if (msgToShow.equals("./command|addFlower")) {
				contentView.setText(buildFlowerText(ctx.getString(R.string.zb_room_flower)));
			} else {
				String liveTips = ctx.getString(R.string.zb_room_live_tips);
				// parse sprite info.
				List<FaceSprite> faceSprites = new ArrayList<FaceSprite>();
				// For a block left as "=a=b" after stripping, the split gives "", "a", "b", so "b"
				// becomes the index and "a" the emotion; later pairs follow the same even/odd
				// pattern.
				int pos = msgToShow.indexOf("<sprites>");
				if (pos != -1) {

					String sprite = (String) msgToShow.subSequence(pos += "<sprites>".length(), msgToShow.indexOf("</sprites>"));
					for (int i = 0; i < spriteTags.length; i++) {
						sprite = sprite.replace(spriteTags[i], "").trim();
					}
					String[] sepSpr = sprite.split("=");
					for (int i = 0; i < sepSpr.length; i++) {
						if (i % 2 == 0 && !sepSpr[i].equals("")) {
							FaceSprite tmp = new FaceSprite();
							tmp.setIndex(Integer.parseInt(sepSpr[i].trim()));
							tmp.setEmotion(sepSpr[i - 1].trim());
							faceSprites.add(tmp);
						}
					}
				}

				// A message containing the live-tips string is replaced by that string alone.
				if (msgToShow.contains(liveTips)) {
					msgToShow = liveTips;
				}

				contentView.setText(Html.fromHtml(msgToShow));

				// finalMessage is the text after Html.fromHtml, so sprite indexes count positions
				// in this markup-free text.
				String finalMessage = contentView.getText().toString();

				if (faceSprites.size() > 0) {
					SpannableStringBuilder spanString = buildSpannedText(faceSprites, prefixTag(finalMessage));
					contentView.setText(spanString);
				} else {
					// The URL is read from the raw message, since its pattern needs the closing
					// </text> tag.
					if (finalMessage.contains("[belrefen_upload]")) {
						contentView.setText("");
						loadUploadedImage();
					} else {
						contentView.setText(Html.fromHtml(prefixTag(finalMessage)));
					}
				}
			}
		}
	}

	private void loadUploadedImage() {
		imageUrl = "";
		String result = "";
		// The greedy group runs to the last </text>, and the last match wins; with no match,
		// imageUrl stays empty.
		Pattern pattern = Pattern.compile("\\[belrefen_upload\\](.*)</text>");
		Matcher matcher = pattern.matcher(message.message);
		while (matcher.find()) {
			result = matcher.group(1);
			imageUrl = "http://" + result;
		}
		imgPic.setVisibility(View.VISIBLE);
		Glide.with(getContext()).load(imageUrl).centerCrop().into(imgPic);
	}

	private String prefixTag(String msg) {
		Context ctx = getContext();
		String question = ctx.getString(R.string.zhibo_question);
		String answer = ctx.getString(R.string.zhibo_answer);
		// Text holding both </font> and the question or answer string becomes the tag plus the
		// piece after the last </font>, so "<font>Q</font>abc" gives tag + "abc".
		if (msg.contains("</font>")) {
			String[] argsString = msg.split("</font>");
			if (msg.contains(question)) {
				String cn = argsString[argsString.length - 1];
				msg = ctx.getString(R.string.zhibo_question_tag) + cn;
			} else if (msg.contains(answer)) {
				String cn = argsString[argsString.length - 1];
				msg = ctx.getString(R.string.zhibo_answer_tag) + cn;
			}
		}
		return msg;
	}

	private SpannableStringBuilder buildSpannedText(List<FaceSprite> sprites, String msg) {
		Context ctx = getContext();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A sprite with index n puts one '@' carrying its image span before character n-2, so
		// index 5 lands before msg.charAt(3). The pass at mi == length lets a sprite append at the
		// end, and sprites outside that range are dropped.
		for (int mi = 0; mi <= msg.length(); mi++) {
			for (int i = 0; i < sprites.size(); i++) {
				FaceSprite fs = sprites.get(i);
				if (fs.getIndex() - 2 == mi) {
					builder.append('@');
					Bitmap bmp = LiveChatHelper.getInstance().getEmojiBitmap(ctx, fs.getEmotionCode());
					builder.setSpan(new ImageSpan(ctx, bmp), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			if (mi < msg.length()) {
				builder.append(msg.charAt(mi));
			}
		}
		return builder;
	}

	private final SpannableStringBuilder buildFlowerText(String msg) {
		Context ctx = getContext();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
		Bitmap b = LiveChatHelper.getInstance().getEmojiBitmap(ctx, 70);
		// The span covers the last four characters of the string, which must be at least that
		// long.
		spannableStringBuilder.setSpan(new ImageSpan(ctx, b), msg.length() - 4, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_pic) {
			Activity act = (Activity) this.context;
			// setClass below replaces this target, so ZhiboActivity starts with the URL, the
			// view's screen position and its size as extras; the context must be an Activity.
			Intent intent = new Intent(act, SmoothImageFragment.class);
			intent.putExtra("imageUrl", imageUrl);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			intent.putExtra("locationX", location[0]);
			intent.putExtra("locationY", location[1]);

			intent.putExtra("width", v.getWidth());
			intent.putExtra("height", v.getHeight());

			intent.putExtra("KEY", (short) 4071);
			intent.setClass(act, ZhiboActivity.class);
			act.startActivity(intent);
			act.overridePendingTransition(0, 0);
		}
	}
}
