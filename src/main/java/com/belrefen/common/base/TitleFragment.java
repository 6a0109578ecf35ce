/*
 * Fragment base that wraps the subclass layout in a shared title frame: onCreateView inflates the
 * frame, then inflates getLayoutId into its container and applies hideTitle. Helper methods set
 * the title text and add back, cancel, icon or text buttons through TitleBarViews, using the host
 * activity from BaseFragment as their context, so they work only while the fragment is attached.
 */
package com.belrefen.common.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.R;

/**
 * 带标题的Fragment，提供基本的操作方式，简化代码。
 * 
 */
public abstract class TitleFragment extends BaseFragment implements View.OnClickListener {

    protected RelativeLayout titleLayout;
    protected TextView titleText;
    protected ViewGroup container;
    protected View titleShadow;
    /** 用于隐藏标题 */
    protected boolean hideTitle;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loaded = true;
        rootView = inflater.inflate(R.layout.gen_fm_title, container, false);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.titleLayout);
        int layoutId = getLayoutId();
        // container, titleShadow and the hideTitle step are set only when a layout id is given;
        // with id 0, setTitleHidden(true) would act on null fields.
        if (layoutId != 0) {
            this.container = (ViewGroup) rootView.findViewById(R.id.container);
            inflater.inflate(layoutId, this.container, true);
            titleShadow = rootView.findViewById(R.id.title_shadow);
            // hideTitle must be set before the view is created for this call to see it.
            setTitleHidden(hideTitle);
        }
        return rootView;
    }

    /**
     * 控制title是否显示与否
     * 
     * @param hideTitle
     */
    protected void setTitleHidden(boolean hideTitle) {
        // This only hides the title; passing false doesn't show a hidden title again.
        if (hideTitle) {
            // Fresh params carry no rules or margins from the XML, so the container fills its
            // parent in place of the title area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            container.setLayoutParams(layoutParams);
            titleLayout.setVisibility(View.GONE);
            titleShadow.setVisibility(View.GONE);
        }
    }

    protected final void setTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    protected final void setTitleText(String title) {
        // The title view is looked up on every call instead of being kept from onCreateView.
        titleText = (TextView) titleLayout.findViewById(R.id.titleText);
        titleText.setText(title);
    }

    /**
     * 添加右边按钮
     * 
     * @param textId
     * @return
     */
    protected final View addRightTextButton(int textId) {
        return addRightTextButton(getString(textId));
    }

    protected final View addRightTextButton(String text) {
        return TitleBarViews.createRightTextButton(activity, titleLayout, text);
    }

    protected final View addLeftIconButton(int resId) {
        return addLeftIconButton(getResources().getDrawable(resId));
    }

    protected final View addRightIconButton(int resId) {
        return addRightIconButton(getResources().getDrawable(resId));
    }

    protected final View addLeftIconButton(Drawable drawable) {
        return TitleBarViews.createLeftIconButton(activity, titleLayout, drawable);
    }

    protected final View addRightIconButton(Drawable drawable) {
        return TitleBarViews.createRightIconButton(activity, titleLayout, drawable);
    }

    /**
     * 加入返回按钮
     * 
     * 
     */

    protected final View addBackButton() {
        // The back button finishes the host and hides the keyboard through TitleBackListener.
        final View button = addLeftIconButton(R.drawable.acc_ic_cancel);
        button.setOnClickListener(new TitleBackListener(this));
        return button;
    }

    /**
     * 加入取消按钮
     * 
     * @return
     */
    protected final View addCancelButton() {
        final View view = TitleBarViews.createLeftTextButton(activity, titleLayout, R.string.cancel);
        // This fragment's onClick gets the cancel click, and the button has the id gen_btn_topleft
        // from TitleBarViews.
        view.setOnClickListener(this);
        return view;
    }
}
