/*
 * Pages full-screen, zoomable images under a "current/total" title, in one of two modes chosen by
 * the shared detail state. When that state is loaded, it shows the selected question's type-1
 * attachments from their paths with no delete button. Otherwise it shows the PhotoBucket selection
 * from local files and adds a delete button. onPageSelected keeps currentIndex and the title in
 * step, and onCleanup drops the pages and resets the stored progress to 0.
 */
package com.belrefen.camera;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belrefen.camera.album.PhotoBucket;
import com.belrefen.camera.zoom.ViewPagerFixed;
import com.belrefen.camera.zoom.ZoomImageView;
import com.belrefen.common.adapter.PagerViewAdapter;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.faq.core.AskPlayerState;
import com.belrefen.faq.model.AudioInfo;
import com.belrefen.faq.model.FaqQuestion;
import com.ixberix.dayicpa.R;

import java.io.File;
import java.util.ArrayList;

public class BrowseFragment extends TitleFragment  implements
		ViewPager.OnPageChangeListener {

	private ViewPagerFixed viewPager;
	private ArrayList<View> pageViews;
	private PagerViewAdapter pagerAdapter;
	/** 总图片数 */
	private int imageCount;
	/** 索引 */
	public int currentIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.camera_fm_browse;
	}

	@Override
	public void initData() {
		super.initData();
		addBackButton();
		// The stored progress is the opening page index, shown one-based in the title, e.g.
		// progress 0 with 3 images gives "1/3".
		currentIndex = AskPlayerState.getDetailState().getProgress();
		imageCount = 0;
		if(AskPlayerState.getDetailState().isLoaded()){
			FaqQuestion chapter = AskPlayerState.getDetailState().getSelectedChapter();
			if(chapter != null && chapter.getAttachments()!= null){
				 if(chapter.getAttachments().size() > 0){
					 for (int i = 0; i < chapter.getAttachments().size(); i++) {
						AudioInfo info = chapter.getAttachments().get(i);
						// Only attachments of type 1 become pages, and imageCount counts them so
						// the title total matches the pages.
						if(info != null && info.getType()==1){
							addPage(null, info, true);
							imageCount ++;
						}
					}
				 }
			}
		}else{
			addRightIconButton(R.drawable.camera_ic_del_img).setOnClickListener(this);
			imageCount = PhotoBucket.selectedImages.size();
			for (int i = 0; i < imageCount; i++) {
				addPage(PhotoBucket.selectedImages.get(i), null, false);
			}
		}
		setTitleText((currentIndex + 1) + "/" + imageCount);
		viewPager = (ViewPagerFixed) rootView.findViewById(R.id.vp_browse_img);
		viewPager.setOnPageChangeListener(this);
		pagerAdapter = new PagerViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.udesk.R.id.gen_btn_topright:
			AskPlayerState.autoPlay=true;
			// Deleting the only remaining page clears the selection and closes the screen instead
			// of leaving an empty pager.
			if(pageViews.size() == 1){
				PhotoBucket.selectedImages.clear();
				activity.finish();
				break;
			}
			// The same index is removed from PhotoBucket and from pageViews, which line up because
			// in this mode the pages were built from PhotoBucket in order.
			PhotoBucket.selectedImages.remove(currentIndex);
			imageCount = PhotoBucket.selectedImages.size();
			viewPager.removeAllViews();
			pageViews.remove(currentIndex);
			pagerAdapter.setViews(pageViews);
			currentIndex = viewPager.getCurrentItem();
			titleText.setText(getCountText());
			pagerAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Builds one black-backed, parent-filling ZoomImageView and appends it to pageViews, creating
	 * the list on first use; isUrl loads the attachment's path instead of the item's local file.
	 */
	private void addPage(ImageItem item, AudioInfo info, boolean isUrl) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		ZoomImageView iv = new ZoomImageView(activity);
		iv.setBackgroundColor(0xff000000);
		iv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if(isUrl){
			Glide.with(activity).load(info.getPath()).placeholder(cn.udesk.R.drawable.gen_img_default).into(iv);
		}else{
			Glide.with(activity).load(new File(item.path)).placeholder(cn.udesk.R.drawable.gen_img_default).into(iv);
		}
		pageViews.add(iv);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		imageCount = 0;
		if(pageViews !=null){
			pageViews.clear();
			pageViews = null;
		}
		pagerAdapter = null;
		AskPlayerState.getDetailState().setProgress(0);
		
	}

	@Override
	public void onPageSelected(int titleIndex) {
		this.currentIndex = titleIndex;
		titleText.setText(getCountText());
	}

	private String getCountText() {
		return (currentIndex + 1) + "/" + imageCount;
	}
	
}
