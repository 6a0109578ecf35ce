/*
 * Binds a list of face image file names to adapter rows. getView inflates a row with an ImageView
 * and a TextView, or reuses a recycled one. It decodes the named PNG from the app assets under
 * face/png/ and labels the row with that asset path. getItem returns the file name string, and
 * item ids are the positions.
 */
package com.belrefen.zhibo.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberix.dayicpa.R;

import java.io.IOException;
import java.util.List;

public class FaceAdapter extends BaseAdapter {

	/**
	 * Asset file names relative to face/png/, held by reference as passed in.
	 */
	private List<String>		faces;

	private Context				context;

	public FaceAdapter(List<String> faces, Context context) {
		this.faces = faces;
		this.context = context;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so the view lookups happen
		// only when a row is inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zb_item_face_image, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.face_img);
			viewHolder.text = (TextView) convertView.findViewById(R.id.face_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// The bitmap is decoded again on every bind; an IOException, such as a missing asset,
			// is only logged.
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("face/png/" + faces.get(position)));
			viewHolder.image.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		viewHolder.text.setText("face/png/" + faces.get(position));

		return convertView;
	}

	class ViewHolder {
		ImageView	image;
		TextView	text;

	}
}
