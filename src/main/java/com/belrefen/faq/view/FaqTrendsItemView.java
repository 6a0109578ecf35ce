/*
 * Fills one question row of a trends list from a FaqQuestion: text fields, like and reply counts,
 * a subject button coloured by priority, a hidden-item tag and thumbnail images. setIsLast() must
 * be called before bindData() for the divider state to match. Tapping the photo passes the bound
 * item to MemberManager; reset() clears faq so such a tap does nothing until the next bind.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.common.util.AppConfig;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.belrefen.glide.RoundCornerTransform;
import com.belrefen.member.adapter.MemberManager;
import com.belrefen.util.ui.view.BaseItemView;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.util.ui.view.RoundRectButton;
import com.ixberix.dayicpa.R;

/**
 * 问答动态item
 */
public class FaqTrendsItemView extends BaseItemView implements View.OnClickListener {

	public FaqTrendsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否是最后一条item
	 */
	private boolean isLast;
	private FaqQuestion faq;
	private RoundImageView userPhoto;
	private TextView userName;
	private TextView askTime;
	private TextView titleText;
	private LinearLayout imageContent;
	private RoundRectButton subjectButton;
	private TextView replyNum;
	private TextView likeCount;
	private View notLookTag;
	private View lineDivider;

	@Override
	protected void initViews() {
		userPhoto = (RoundImageView) findViewById(R.id.iv_faq_user_photo);
		userPhoto.setOnClickListener(this);
		userName = (TextView) findViewById(R.id.tv_user_name);
		askTime = (TextView) findViewById(R.id.tv_faq_ask_time);
		titleText = (TextView) findViewById(R.id.tv_faq_title);
		imageContent = (LinearLayout) findViewById(R.id.ll_img_content);
		subjectButton = (RoundRectButton) findViewById(R.id.rrb_faq_ask_subject);
		subjectButton.setCorner(10);
		replyNum = (TextView) findViewById(R.id.tv_faq_reply_num);
		likeCount = (TextView) findViewById(R.id.tv_dian_zan);
		notLookTag = findViewById(R.id.tag_not_look_faq);
		// The divider is looked up inside the faq_line_group child, not directly in this view.
		lineDivider = ((View) findViewById(R.id.faq_line_group))
				.findViewById(cn.udesk.R.id.gen_item_line_dn);
	}

	@Override
	protected void bindData(Object data) {
		// A non-FaqQuestion throws on this cast; null skips all updates and leaves the previous
		// contents.
		faq = (FaqQuestion) data;
		
		if (faq != null) {
			/*用户名，*/
			userName.setText(faq.getContent());
			/*问答提问时间*/
			askTime.setText(faq.getTag());
			/*问答标题*/
			titleText.setText(faq.getAvatarUrl());
			/*回复数量*/
			replyNum.setText(String.valueOf(faq.getUpdateTime()));
			/*赞的数量*/
			likeCount.setText(String.valueOf(faq.getCreateTime()));
			/*科目的颜色*/
			setColors(faq);
			
			// The avatar is loaded from getTitle() with the default head as placeholder.
			Glide.with(getContext())
			.load(faq.getTitle())
			.placeholder(cn.udesk.R.drawable.my_ic_default_head)
			.into(userPhoto);
			
			if (faq.isDeleted()) {// 如果isdeleted=true为删除，这时候显示标签
				notLookTag.setVisibility(View.VISIBLE);
			} else {
				notLookTag.setVisibility(View.GONE);
			}

			// Every attachment whose type is not 2 becomes an image, loaded from getLabel() rather
			// than a path.
			if (faq.getAttachments() != null && faq.getAttachments().size() > 0) {
				// 如果有附件数据，则显示附件区
				int iW = (int) (80 * AppConfig.density);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iW, iW);
				param.setMargins(0, 0, (int) (10 * AppConfig.density), 0);
				// Old images are removed only when new attachments exist; with none the group is
				// just hidden, keeping its old children.
				imageContent.removeAllViews();
				for (int i = 0; i < faq.getAttachments().size(); i++) {
					AudioInfo info = (AudioInfo) faq.getAttachments().get(i);
					if (info.getType() != 2) {
						ImageView view = new ImageView(getContext());
						view.setLayoutParams(param);
						Glide.with(getContext())
								.load(info.getLabel())
								.placeholder(cn.udesk.R.drawable.gen_img_default)
								.transform(new RoundCornerTransform(getContext(), 6))
								.into(view);
						imageContent.addView(view);
					}
				}
				imageContent.setVisibility(View.VISIBLE);
			} else {
				imageContent.setVisibility(View.GONE);
			}

			if (isLast) {
				lineDivider.setVisibility(View.GONE);
			} else {
				lineDivider.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 是否是最后一个item
	 * 
	 * @param isLast
	 */
	public final void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	/**
	 * 设置背景颜色
	 */
	private void setColors(FaqQuestion bean) {
		// A null getImageUrl() keeps whatever text the button had, which on a recycled row is the
		// previous item's subject.
		if (bean.getImageUrl() != null) {
			subjectButton.setText(bean.getImageUrl());
		}

		int colorId = 0;
		// Each listed priority code picks a subject colour; any other value, 2423 included, falls
		// back to transparent.
		switch (bean.getPriority()) {
		case 2417:
			colorId = R.color.color_sj;
			break;
		case 2418:
			colorId = R.color.color_kj;
			break;
		case 2419:
			colorId = R.color.color_sf;
			break;
		case 2420:
			colorId = R.color.color_jjf;
			break;
		case 2421:
			colorId = R.color.color_cwgl;
			break;
		case 2422:
			colorId = R.color.color_ggzl;
			break;
		case 2424:
			colorId = R.color.color_bkzd;
			break;
		default:
			colorId = cn.udesk.R.color.transparent;
			break;
		}
		// colorId now holds the resolved colour, not the resource id, and is used for all three
		// button colours.
		colorId = getResources().getColor(colorId);
		subjectButton.setColors(colorId, colorId, colorId);

	}

	@Override
	protected void reset() {
		// Clearing faq makes a photo tap after reset do nothing.
		faq = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_faq_user_photo:
			if (faq != null) {
				MemberManager.getInstance().saveUserInfo(faq, hostContext);
			}
			break;
		default:
			break;
		}
	}

}
