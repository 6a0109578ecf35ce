/*
 * Renders one row of a ranking list from a RankingItem. The inherited row index `position` picks
 * the badge: rows 0 to 2 show a medal image, and later rows show the numeric rank as text. setCode
 * must be called before binding, because `code` chooses the label beside the count. With a code
 * other than 1 or 2, that label keeps whatever text it already had.
 */
package com.belrefen.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.option.model.RankingItem;
import com.belrefen.util.ui.view.BaseRankingItemView;
import com.ixberix.dayicpa.R;

public class MyRankingItemView extends BaseRankingItemView {

	private ImageView rankIcon;
	private TextView rankNumView;
	private ImageView avatarView;
	private TextView nameView;
	private TextView responseView;
	private TextView levelView;
	private TextView responseNumView;
	
	/**1是取我的提问 2 我的回答*/
	private short code;
	public MyRankingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCode(short code) {
		this.code = code;
	}

	@Override
	protected void initViews() {
		rankIcon = (ImageView)findViewById(R.id.iv_ranking);
		rankNumView = (TextView)findViewById(R.id.tv_ranking_num);
		avatarView = (ImageView)findViewById(R.id.iv_ranking_avatar);
		nameView = (TextView)findViewById(R.id.tv_ranking_name);
		levelView = (TextView)findViewById(R.id.tv_user_level);
		responseNumView = (TextView)findViewById(R.id.tv_response_num);
		responseView = (TextView)findViewById(R.id.tv_response);
	}

	@Override
	protected void bindData(Object value) {
		RankingItem item = (RankingItem)value;
		if(item==null){
			return;
		}
		if(item!=null){
			// Indices 0, 1 and 2 map to the first, second and third medal drawables. For example,
			// position 5 hides the icon and shows item.getRanking() as text instead.
			if(position >= 0 && position < 3){
				rankIcon.setVisibility(VISIBLE);
				rankNumView.setVisibility(GONE);
				
				if(position == 0){
					rankIcon.setBackgroundResource(R.drawable.rank_first);
				}else if(position == 1){
					rankIcon.setBackgroundResource(R.drawable.rank_second);
				}else if(position == 2){
					rankIcon.setBackgroundResource(R.drawable.rank_third);
				}
			}else{
				rankIcon.setVisibility(GONE);
				rankNumView.setVisibility(VISIBLE);
				rankNumView.setText(item.getRanking().toString());
			}
			
			// Glide loads the avatar asynchronously and shows the default head drawable until the
			// image is ready.
			Glide.with(context).load(item.getAvatar()).placeholder(cn.udesk.R.drawable.my_ic_default_head).into(avatarView);
			
			// getAuthor() and getCount() must be non-null here, because toString is called on them
			// directly.
			nameView.setText(item.getAuthor().toString());

			responseNumView.setText(item.getCount().toString());
			levelView.setText(item.getLevel());
			if(code ==1){
				responseView.setText(R.string.ask_txt);
			}else if(code == 2){
				responseView.setText(R.string.answer_txt);
			}
			
		}
	}

	@Override
	protected void reset() {
		
	}

}
