/*
 * Background thread that clears Glide's disk cache for the owning album fragment's activity.
 */
package com.belrefen.camera;

import com.bumptech.glide.Glide;

class CacheClearThread extends Thread {
	final AlbumFragment owner;

	CacheClearThread(AlbumFragment albumFragment) {
		this.owner = albumFragment;
	}
	@Override
	public void run() {
		Glide.get(owner.activity).clearDiskCache();
	}
}
