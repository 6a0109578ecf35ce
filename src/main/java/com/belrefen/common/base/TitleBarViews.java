/*
 * Static builders that add buttons to a title bar RelativeLayout, aligned to its left or right
 * edge and filling its height, plus a banner height calculation from a screen size. Icon buttons
 * and left text buttons get a fixed width from a dimension resource, while right text buttons wrap
 * their text with horizontal padding. Every builder adds its view to the layout and returns it so
 * the caller can attach a listener.
 */
package com.belrefen.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belrefen.common.R;

public final class TitleBarViews {

	public final static View createLeftIconButton(Context context,RelativeLayout titleLayout, int iconRes) {
		Resources res = context.getResources();
		return createLeftIconButton(context, titleLayout, res.getDrawable(iconRes));
	}

    public final static View createLeftIconButton(Context context, RelativeLayout titleLayout, Drawable icon) {
        ImageView btn = new ImageView(context);
        btn.setBackgroundResource(R.drawable.gen_bg);
        btn.setImageDrawable(icon);
        btn.setScaleType(ScaleType.CENTER);
        // Icon and text buttons on the same side share this id.
        btn.setId(R.id.gen_btn_topleft);
        // getDimensionPixelOffset truncates the dimension, while the right icon button uses
        // getDimensionPixelSize, which rounds, so the two widths can differ by one pixel.
        int btnWidth = context.getResources().getDimensionPixelOffset(R.dimen.gen_size_btn_intilte);
        LayoutParams lp = new LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(btn, lp);
        return btn;
    }

	public final static View createRightIconButton(Context context,RelativeLayout titleLayout, int iconRes) {
		Resources res = context.getResources();
		return createRightIconButton(context, titleLayout, res.getDrawable(iconRes));
	}
	
	public final static View createRightIconButton(Context context,RelativeLayout titleLayout, Drawable icon) {
		ImageView btn = new ImageView(context);
		btn.setImageDrawable(icon);
		btn.setBackgroundResource(R.drawable.gen_bg);
		btn.setScaleType(ScaleType.CENTER);
		btn.setId(R.id.gen_btn_topright);
		int btnWidth = context.getResources().getDimensionPixelSize(R.dimen.gen_size_btn_intilte);
		LayoutParams lp = new LayoutParams(btnWidth, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(btn, lp);
		return btn;
	}

	public final static View createRightTextButton(Context context,RelativeLayout titleLayout, String text) {
		Resources res = context.getResources();
		TextView btn = new TextView(context);
		btn.setId(R.id.gen_btn_topright);
		btn.setText(text);
		btn.setBackgroundResource(R.drawable.gen_bg);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
		// second time.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.gen_txt_intiltebtn));
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(res.getColor(R.color.txt_in_title));
		int padding = res.getDimensionPixelSize(R.dimen.gen_title_txtpadding);
		btn.setPadding(padding, 0, padding, 0);
		// The width wraps the text plus its padding, unlike the fixed-width left text button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(btn, lp);
		return btn;
	}

	public final static View createLeftTextButton(Context context, RelativeLayout titleLayout, int textId) {
		String text = context.getString(textId);
		return createLeftTextButton(context, titleLayout, text);
	}

	public final static View createLeftTextButton(Context context,
			RelativeLayout titleLayout, String text) {
		Resources res = context.getResources();
		TextView btn = new TextView(context);
		btn.setId(R.id.gen_btn_topleft);
		btn.setText(text);
		btn.setBackgroundResource(R.drawable.gen_bg);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,res.getDimensionPixelOffset(R.dimen.gen_txt_intiltebtn));
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(res.getColor(R.color.txt_in_title));
		int btnWidth = res.getDimensionPixelOffset(R.dimen.gen_size_btn_intilte);
		LayoutParams lp = new LayoutParams(btnWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLayout.addView(btn, lp);
		return btn;
	}

	public final static TextView createDropdownButton(Context context, RelativeLayout titleLayout, String text) {
		TextView	btn = (TextView) createRightTextButton(context, titleLayout, text);
		Drawable icon = context.getResources().getDrawable(R.drawable.triangle);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; without this the bounds are empty and no icon appears.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		// This padding is 8 raw pixels and is not scaled for density.
		btn.setCompoundDrawablePadding(8);
		btn.setCompoundDrawables(null, null, icon, null);
		return btn;
	}
	/**
	 * 根据屏幕尺寸获取banner的高度
	 * 
	 * @param size
	 * @return
	 */
	public final static int getBannerHeight(final Point size) {
		int bannerHeight;	
		// Screens taller than 1.5 times their width, or with zero height, get a 16:9 banner:
		// 1080x1920 has a ratio of 1.78 and gives 1080*9/16 = 607. Wider screens get 5:11:
		// 1200x1600 has a ratio of 1.33 and gives 1200*5/11 = 545.
		if (size.y == 0|| (float) size.y / size.x > 1.5f) {
			// Multiplying before dividing keeps integer precision, and the remainder is dropped.
			bannerHeight = size.x * 9 / 16;
		} else {
			bannerHeight = size.x * 5 / 11;
		}
		return bannerHeight;
	}
}
