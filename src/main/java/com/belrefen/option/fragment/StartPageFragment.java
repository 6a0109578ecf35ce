/*
 * Shows five guide images in a parallax ViewPager. An indicator image changes with the page, one
 * button opens the account screen, and a start button reports to an optional listener only once.
 * initData builds the guide image list before it creates the adapter, which reads that list for
 * its count and pages. onPageSelected uses the page position as an index into pageBackgrounds, so
 * the two five-item lists must stay the same length.
 */
package com.belrefen.option.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.belrefen.common.base.BaseFragment;
import com.belrefen.util.ui.listener.OnResultListener;
import com.belrefen.util.ui.view.ParallaxViewPager;
import com.ixberix.dayicpa.AccountActivity;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

public final class StartPageFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private OnResultListener finishListener;

	private Button loginButton;

	private Button startButton;

	private ImageView indicatorImage;

	/**
	 * One indicator background for each guide page; selecting page 2 shows start_page3.
	 */
	private int[] pageBackgrounds = { R.drawable.start_page1,
			R.drawable.start_page2, R.drawable.start_page3,
			R.drawable.start_page4, R.drawable.start_page5 };

	public StartPageFragment() {
		super();
	}

	/**
	 * This is the only constructor that sets finishListener. If the no-argument constructor is
	 * used, the start button click reports to no listener.
	 */
	public StartPageFragment(OnResultListener l) {
		this.finishListener = l;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.start_fm_viewpage;
	}

	public void initData() {
		super.initData();
		ParallaxViewPager vp = (ParallaxViewPager) rootView
				.findViewById(R.id.parallaxviewpager);
		vp.setOnPageChangeListener(this);

		indicatorImage = (ImageView) rootView.findViewById(R.id.imgPageIndex);
		loginButton = (Button) rootView.findViewById(R.id.btn_login_reg);
		loginButton.setOnClickListener(this);
		startButton = (Button) rootView.findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		ImageView iGuide1 = createGuideImage(R.drawable.start_guide_1);
		ImageView iGuide2 = createGuideImage(R.drawable.start_guide_2);
		ImageView iGuide3 = createGuideImage(R.drawable.start_guide_3);
		ImageView iGuide4 = createGuideImage(R.drawable.start_guide_4);
		ImageView iGuide5 = createGuideImage(R.drawable.start_guide_5);

		// This list must be filled before the adapter is set on the pager below, because the
		// adapter reads it.
		guideImages = new ArrayList<ImageView>();
		guideImages.add(iGuide1);
		guideImages.add(iGuide2);
		guideImages.add(iGuide3);
		guideImages.add(iGuide4);
		guideImages.add(iGuide5);

		StartPageAdapter adp = new StartPageAdapter(this);
		vp.setParallaxFactor(1.25f).setAdapter(adp);
	}

	/**
	 * Package-private so StartPageAdapter can read it; it stays null until initData runs.
	 */
	List<ImageView> guideImages;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			if (finishListener != null) {
				finishListener.onResult((short) 0);
			}
			// The listener is cleared after its one call, so a second tap on start does nothing.
			finishListener = null;
			break;
		case R.id.btn_login_reg:
			// Opens the account screen with code 1 and leaves this page where it is.
			AccountActivity.launch(getActivity(), (short) 1);
			break;
		}
	}

	/**
	 * Each guide image fills its page with a centre crop over a transparent background.
	 */
	private final ImageView createGuideImage(int id) {

		ImageView iguide = new ImageView(getActivity());

		iguide.setScaleType(ScaleType.CENTER_CROP);
		iguide.setBackgroundResource(android.R.color.transparent);
		iguide.setImageResource(id);
		return iguide;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		indicatorImage.setBackgroundResource(pageBackgrounds[position]);
	}
}
