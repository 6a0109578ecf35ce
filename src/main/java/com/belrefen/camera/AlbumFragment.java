/*
 * Lets the user pick up to three photos from the device's image library in a grid, working on a
 * private copy of the shared PhotoBucket selection. initData copies the current selection, loads
 * every image through ImageQuery and binds the grid. Each tap flips an item's selected flag,
 * updates the copy and refreshes the count shown in the title's right button. That button writes
 * the copy back into PhotoBucket, numbered by position, and closes the activity.
 */
package com.belrefen.camera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.camera.album.ImageQuery;
import com.belrefen.camera.album.PhotoBucket;
import com.belrefen.common.base.TitleFragment;
import com.belrefen.common.util.AppUtils;
import com.belrefen.faq.core.AskPlayerState;
import com.ixberix.dayicpa.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends TitleFragment implements
		AdapterView.OnItemClickListener {
	
	private List<ImageItem> selectedImages;
	private List<ImageItem> images;
	private AlbumAdapter adapter;
	/** 已完成 */
	private TextView finishView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.camera_fm_album;
	}
	
	@Override
	public void initData() {
		super.initData();
		GridView gridView = (GridView) rootView.findViewById(R.id.gv_album);
		gridView.setOnItemClickListener(this);
		// A copy, so toggles do not touch PhotoBucket.selectedImages until the finish button
		// commits them.
		selectedImages = new ArrayList<ImageItem>();
		selectedImages.addAll(PhotoBucket.selectedImages);
		addBackButton();
		// The label shows the count out of three, e.g. "2/3" when two photos were already chosen.
		finishView = (TextView) addRightTextButton(String.format(getString(R.string.album_finish_num), PhotoBucket.selectedImages.size()+"/3"));
		finishView.setOnClickListener(this);
		setTitle(R.string.album_lib);
		images = new ArrayList<ImageItem>();
		images.addAll(ImageQuery.getInstance(activity).queryImages());
		adapter = new AlbumAdapter(images);
		gridView.setAdapter(adapter);
	}
	
	public void toggleSelection(int position){
		ImageItem img = images.get(position);
		if(img.selected){
			img.selected = false;
			for (int i = 0; selectedImages!= null && i < selectedImages.size(); i++) {
				if(selectedImages.get(i).path.equals(img.path)){
					selectedImages.remove(i);
				}
			}
		}else{
			// A fourth selection is refused with a toast, and the item, counter and grid stay
			// unchanged.
			if(selectedImages!= null && selectedImages.size() >= 3){
				AppUtils.getToaster(activity).show(R.string.max_up_photo);
				return;
			}
			img.selected = true;
			selectedImages.add(img);
		}
		
		finishView.setText(String.format(getString(R.string.album_finish_num),selectedImages.size()+"/3"));
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCleanup() {
		super.onCleanup();
		Glide.get(activity).clearMemory();
		// Glide's clearDiskCache must not run on the main thread, so it runs on a separate
		// CacheClearThread; memory clearing above stays on the calling thread.
		CacheClearThread t = new CacheClearThread(this);
		t.start();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		toggleSelection(position);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case cn.udesk.R.id.gen_btn_topright:
				PhotoBucket.selectedImages.clear();
				// Positions are renumbered 0..n-1 in selection order before the list replaces
				// PhotoBucket's contents.
				for (int i = 0; i < selectedImages.size(); i++) {
					selectedImages.get(i).position = i;
				}
				PhotoBucket.selectedImages.addAll(selectedImages);
				AskPlayerState.autoPlay=true;
				activity.finish();
				break;
	
			default:
				break;
		}
	}
}
