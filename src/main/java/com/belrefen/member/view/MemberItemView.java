/*
 * Shows one member row: nickname, level, ask and answer counts formatted through string resources,
 * an avatar loaded with Glide, and a follow-state icon. The icon depends on the member's is_follow
 * value and on the list type given to setType, so setType must be called before bindData.
 */
package com.belrefen.member.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.member.model.MemberInfo;
import com.belrefen.util.ui.view.BaseRankingItemView;
import com.belrefen.util.ui.view.RoundImageView;
import com.ixberix.dayicpa.R;

public class MemberItemView extends BaseRankingItemView {

	private TextView		nameView;
	private TextView		levelView;
	private TextView		askNumView;
	private TextView		replyNumView;
	private RoundImageView	photoView;
	private ImageView		stateView;			// 关注状态

	/**
	 * 1 shows the not-fans icon and 2 the not-follow icon; any other value leaves the icon id 0.
	 */
	private short			type;

	public MemberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findViewById(R.id.mb_tv_item_name);
		levelView = (TextView) findViewById(R.id.mb_tv_user_level);
		askNumView = (TextView) findViewById(R.id.mb_tv_item_asknum);
		replyNumView = (TextView) findViewById(R.id.mb_tv_item_replynum);
		photoView = (RoundImageView) findViewById(R.id.mb_iv_item_photo);
		stateView = (ImageView) findViewById(R.id.mb_iv_item_state);
	}

	@Override
	protected void reset() {
	}

	@Override
	protected void bindData(Object obj) {
		// A null item leaves the row showing whatever it was last bound to.
		if (obj != null) {
			MemberInfo info = (MemberInfo) obj;
			nameView.setText(info.getNickname());
			levelView.setText(info.getLevel());
			Resources r = getResources();
			askNumView.setText(String.format(r.getString(R.string.mb_item_ask),
			                                 info.getAskNum()));
			replyNumView.setText(String.format(r.getString(R.string.mb_item_reply),
			                                   info.getAnswerNum()));
			Glide.with(getContext()).load(info.getPicUrl()).into(photoView);
			// Stays 0 when the member is not mutual and type is neither 1 nor 2; 0 names no
			// drawable resource.
			int defId = 0;
			// Only 2 gets the mutual icon; is_follow 1 falls into the type switch like 0, so type
			// 2 with is_follow 1 shows the not-follow icon.
			if (info.getIsFollow() == 2) {
				// 相互关注
				defId = R.drawable.mb_ic_each_fans;
			}
			else {
				switch (type) {
					case 1:
						defId = R.drawable.mb_ic_not_fans;
						break;

					case 2:
						defId = R.drawable.mb_ic_not_follow;
						break;
				}
			}
			stateView.setImageResource(defId);
		}

	}

	public void setType(short t) {
		type = t;
	}

}
