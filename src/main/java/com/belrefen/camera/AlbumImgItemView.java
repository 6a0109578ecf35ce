/*
 * Grid cell that shows one album image, loaded from its file path with a placeholder until the
 * load finishes, plus a check or no-check mark taken from the item's selected flag.
 */
package com.belrefen.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrefen.util.ui.view.BaseItemView;
import com.ixberix.dayicpa.R;

import java.io.File;

public class AlbumImgItemView extends BaseItemView {
	
	private ImageView imageView;
	
	private ImageView selectedTag;

	public AlbumImgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_ablum_img);
		//选中标示
		selectedTag = (ImageView) findViewById(R.id.iv_ablum_selected_tag);
	}

	@Override
	protected void bindData(Object data) {
		ImageItem imageUrl = (ImageItem) data;
		// A null item leaves the cell's previous image and mark in place, because reset does
		// nothing.
		if (imageUrl != null) {
			Glide.with(getContext()).load(new File(imageUrl.path)).placeholder(cn.udesk.R.drawable.gen_img_default).into(imageView);
			if(imageUrl.selected){
				selectedTag.setImageResource(R.drawable.camera_ic_choose_check);
			}else{
				selectedTag.setImageResource(R.drawable.camera_ic_choose_no_check);
			}
		}
	}

	@Override
	protected void reset() {

	}

}
