/*
 * Adapter for picture-choice thumbnails: an album tile, a camera tile, or a picked image loaded
 * from its file through Glide with rounded corners. Cells are ImageViews built in code, not
 * inflated from a layout.
 */
package com.belrefen.faq.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrefen.camera.ImageItem;
import com.belrefen.common.adapter.BaseListAdapter;
import com.belrefen.common.util.AppConfig;
import com.belrefen.glide.RoundCornerTransform;
import com.ixberix.dayicpa.R;

import java.io.File;

public class ThumbnailAdapter extends BaseListAdapter<ImageItem> {
	
	private Context context;
	
	public ThumbnailAdapter(Context context) {
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		ImageView imageView;
		// A 90 dp square converted with the app density, so density 2 gives 180 px.
		int dimension = (int) (90 * AppConfig.density);
		if (convertView == null) {
			imageView = new ImageView(paramViewGroup.getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(dimension, dimension));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			// Recycled views keep their size and scale type. An unknown mediaType leaves the
			// previous image showing.
			imageView = (ImageView) convertView;
		}
		ImageItem item = (ImageItem) this.getItem(position);
		if(item != null){
			switch(item.mediaType){
			case 1:
				((ImageView) imageView)
				.setImageResource(R.drawable.faq_ic_details_open_album);
				break;
			case 2:
				((ImageView) imageView)
				.setImageResource(R.drawable.faq_ic_details_open_camera);
				break;
			case 3:
				Glide.with(context)
					.load(new File(AskPlayerState.trimLeadingSlash(item.path)))
					.transform(new RoundCornerTransform(context, 6))
					.placeholder(cn.udesk.R.drawable.gen_img_default)
					.error(R.drawable.ic_launcher)
					.into((ImageView) imageView);
				break;
			default:
				break;
			}
		}
		return (View) imageView;
	}
	@Override
	protected int getLayoutId(int position) {
		return 0;
	}
	@Override
	protected void bindView(View view, int position) {
	}

}
