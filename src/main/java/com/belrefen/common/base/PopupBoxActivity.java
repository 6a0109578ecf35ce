/*
 * Activity base for a popup box: onCreate sets a fixed layout, puts the view from
 * createContentView inside the box layout, colors the outer view with getBackgroundColor, plays
 * the enter animations and then calls initContent. Back and touches on the outer view go through
 * dismiss, which by default plays the exit animations; closeImmediately finishes with no
 * transition. Subclasses supply both abstract methods and may override initContent and dismiss.
 */
package com.belrefen.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.belrefen.common.R;

public abstract class PopupBoxActivity extends FragmentActivity implements View.OnClickListener {

    private View parentView;
    private LinearLayout boxLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bomb_box);
        boxLayout = (LinearLayout)findViewById(R.id.ll_bomb_box);
        parentView = findViewById(R.id.rl_parent_view);
        // The content view is created before initContent runs, so createContentView can't rely on
        // anything that initContent sets up.
        View contentView = createContentView();
        boxLayout.addView(contentView);
        parentView.setBackgroundColor(getBackgroundColor());
        animateIn(parentView,boxLayout);
        initContent();
    }

    protected void onResume() {
        super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		//百度统计
		StatService.onResume(this);
    }

    protected void onPause() {
        super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		StatService.onPause(this);
    }
    
    /**
     * 自定义初始化弹框内容，可选重写
     */
    protected void initContent() {
    }

    /**
     * This is final, so Back always goes to dismiss; override dismiss to change what Back does.
     */
    public final void onBackPressed() {
        dismiss();
    }

    /**
     * 关闭弹框,可选重写
     */
    protected void dismiss() {
        dismissAnimated();
    }

    protected void dismissAnimated() {
        animateOut(parentView,boxLayout);
    }

    protected void closeImmediately() {
        if (this != null) {
            // Passing zero resources turns off the activity transition for this finish.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    protected void animateOut(View view,View boxView) {
        hideWithAnim(view, R.anim.activity_alpha_out);
        hideWithAnim(boxView, R.anim.pop_trans_out);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void animateIn(View view,View boxView) {
        // Focus lets the outer view take touches, and the touch listener makes every touch there
        // call dismiss.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new TouchDismissListener(this));
        // The box handles its own clicks through this activity's onClick, which subclasses
        // implement.
        boxView.setOnClickListener(this);
        showWithAnim(view,R.anim.activity_alpha_in);
        showWithAnim(boxView, R.anim.pop_trans_in);
    }

    /**
     * 加载动画
     *
     * @param view
     * @param animId
     */
    private void showWithAnim(View view, int animId) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, animId);
        // Both animations are forced to 300 ms, whatever the resource specifies.
        anim.setDuration(300);
        view.startAnimation(anim);
    }

    private void hideWithAnim(View view, int animId) {
        Animation anim = AnimationUtils.loadAnimation(this, animId);
        anim.setDuration(300);
        view.startAnimation(anim);
        // The view is marked GONE as soon as its animation starts, and the listener set next
        // receives the animation's events.
        view.setVisibility(View.GONE);
        anim.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * 子类必须实现此方法用于自定义背景颜色
     *
     * @return
     */
    public abstract int getBackgroundColor();

    /**
     * 子类必须实现此方法用于创建对应的弹框
     *
     * @return
     */
    public abstract View createContentView();
}
