/*
 * Reads every image in the external media store into ImageItem objects, each with its media id,
 * file path and, when known, a thumbnail path. queryImages first fills a map from image id to
 * thumbnail path using the thumbnails table. It then walks the images table and looks each id up
 * in that map. One shared instance keeps the Context from its first call and keeps the map across
 * calls.
 */
package com.belrefen.camera.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;

import com.belrefen.camera.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询系统图片
 * 
 */
public class ImageQuery {
	/** singleton */
	private static ImageQuery instance;
	private Context context;
	
	/** cache */
	private HashMap<String, String> thumbnails = new HashMap<String, String>();

	private ImageQuery() {
	}

	private ImageQuery(Context context) {
		this.context = context;
	}

	/**
	 * The Context from the first call is kept, and later calls return the same instance whatever
	 * Context they pass.
	 */
	public static ImageQuery getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageQuery.class) {
				instance = new ImageQuery(context);
			}
		}
		return instance;
	}

	public List<ImageItem> queryImages() {
		List<ImageItem> mediaItems = new ArrayList<ImageItem>();
		Cursor c = null;
		try {
			System.currentTimeMillis();
			loadThumbnails();
			String projection[] = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA };
			Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			c = context.getContentResolver().query(contentUri, projection, null,
					null, null);
			// A null or empty cursor yields an empty list rather than null.
			if (c != null && c.moveToFirst()) {
				String mediaId;
				String mediaPath;
				int id = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int column_index = c
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				while (true) {
					mediaId = c.getString(id);
					mediaPath = c.getString(column_index);

					ImageItem mediaItem = new ImageItem();
					mediaItem.imageId = mediaId;
					mediaItem.path = mediaPath;
					// An id missing from the thumbnail map gives a null thumbnailPath.
					mediaItem.thumbnailPath = thumbnails.get(mediaId);
					mediaItem.mediaType = 3;
					mediaItems.add(mediaItem);
					if (!c.moveToNext()) {
						break;
					}
				}
			}
			System.currentTimeMillis();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return mediaItems;
	}

	private void loadThumbnails() {
		Cursor c = null;
		try {
			String[] projectionThumb = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
			Uri uriThumb = Thumbnails.EXTERNAL_CONTENT_URI;
			c = context.getContentResolver().query(uriThumb, projectionThumb, null,
					null, null);
			if (c != null) {
				readThumbnails(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void readThumbnails(Cursor c) {
		if (c.moveToFirst()) {
			String thumbPath;
			int imageID;
			int id = c.getColumnIndex(Thumbnails.IMAGE_ID);
			int column_index = c.getColumnIndex(Thumbnails.DATA);

			while (true) {
				imageID = c.getInt(id);
				thumbPath = c.getString(column_index);

				// The int id is turned into a string key so it matches the string _ID read in
				// queryImages, e.g. 42 becomes "42".
				thumbnails.put("" + imageID, thumbPath);

				if (!c.moveToNext()) {
					break;
				}
			}
		}
	}

}
