/*
 * Shows a full-screen image that grows out of a rectangle given in the launching intent and
 * shrinks back on exit. initData reads the location and size extras, starts the view's in
 * transform and adds it to the root layout. It then has Glide load imageUrl as a bitmap into an
 * ImageTarget. A click or back calls animateExit, whose ExitCallback finishes the activity once
 * the out transform completes.
 */
package com.belrefen.zhibo.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.belrefen.common.base.BaseFragment;
import com.belrefen.zhibo.rtmp.view.SmoothImageView;
import com.ixberix.dayicpa.R;

public class SmoothImageFragment extends BaseFragment {
    private int           locationX;
    private int           locationY;
    private int           width;
    private int           height;
    private Intent        intent;

    SmoothImageView imageView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.zb_room_smooth_image;
    }

    @Override
    public void initData() {
        super.initData();
        intent = activity.getIntent();

        // Missing extras default to 0.
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        String imageUrl = intent.getStringExtra("imageUrl");

        imageView = new SmoothImageView(getActivity());
        imageView.setOnClickListener(this);
        imageView.setOriginalInfo(width, height, locationX, locationY);
        imageView.transformIn();

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The root view is cast to LinearLayout, so the layout must have one at its root.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((LinearLayout) rootView).addView(imageView);

        Glide.with(activity).load(imageUrl).asBitmap().into(new ImageTarget(this));

    }

    public void animateExit() {
        imageView.setOnTransformListener(new ExitCallback(this));
        imageView.transformOut();
    }

    @Override
    public boolean allowBack() {
        animateExit();
        // The exit animation starts before the base class decides whether back proceeds.
        return super.allowBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the activity is finishing is the window transition suppressed, so the exit
        // transform is the only animation seen.
        if (getActivity().isFinishing()) {
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                animateExit();
                break;

        }
    }
}
