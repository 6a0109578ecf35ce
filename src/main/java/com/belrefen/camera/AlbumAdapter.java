/*
 * Grid adapter that inflates the same album cell layout for every position and hands each
 * ImageItem with its index to the cell, cast to AlbumImgItemView.
 */
package com.belrefen.camera;

import android.view.View;

import com.belrefen.common.adapter.BaseListAdapter;
import com.ixberix.dayicpa.R;

import java.util.List;

public class AlbumAdapter extends BaseListAdapter<ImageItem> {
	
	public AlbumAdapter(List<ImageItem> items){
		super(items);
	}

	@Override
	protected int getLayoutId(int type) {
		return R.layout.camera_item_album_gridview;
	}

	@Override
	protected void bindView(View view, int position) {
		((AlbumImgItemView)view).setData(items.get(position), position);
	}

}
