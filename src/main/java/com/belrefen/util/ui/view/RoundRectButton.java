/*
 * Builds a three-state rounded background in code from the colour fields and corner radius; the
 * constructors and both setters rebuild it, so changes take effect at once. Field initialisers run
 * after super returns but before the constructor body, so the defaults are in place for the first
 * build.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角矩形按钮: 背景按普通/按下/不可用三种状态各用一种颜色.
 */
public class RoundRectButton extends TextView {

	private int normalColor = 0xFF378CEC;
	private int pressedColor = 0xFF2A6FBF;
	private int disabledColor = 0xFFC5C5C5;
	/** 圆角半径(dp) */
	private int corner = 5;

	public RoundRectButton(Context context) {
		super(context);
		updateBackground();
	}

	public RoundRectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateBackground();
	}

	public RoundRectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateBackground();
	}

	public void setColors(int normal, int pressed, int disabled) {
		normalColor = normal;
		pressedColor = pressed;
		disabledColor = disabled;
		updateBackground();
	}

	/** @param corner 圆角半径(dp) */
	public void setCorner(int corner) {
		this.corner = corner;
		updateBackground();
	}

	private void updateBackground() {
		// Converts the corner from dp to pixels: 5 at density 3 gives 15.
		float radius = corner * getResources().getDisplayMetrics().density;
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable picks the first matching entry, so the disabled entry comes first (a
		// disabled view never shows as pressed) and the empty set comes last as the catch-all; the
		// minus sign means not enabled.
		states.addState(new int[] { -android.R.attr.state_enabled }, createShape(disabledColor, radius));
		states.addState(new int[] { android.R.attr.state_pressed }, createShape(pressedColor, radius));
		states.addState(new int[] {}, createShape(normalColor, radius));
		// Padding is read before setBackground and reapplied after it, because setBackground can
		// replace a view's padding with the drawable's.
		int l = getPaddingLeft(), t = getPaddingTop(), r = getPaddingRight(), b = getPaddingBottom();
		setBackground(states);
		setPadding(l, t, r, b);
	}

	private static GradientDrawable createShape(int color, float radius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		return shape;
	}
}
