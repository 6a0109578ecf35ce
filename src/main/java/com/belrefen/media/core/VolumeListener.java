/*
 * Callback invoked when a volume change is reported.
 */
package com.belrefen.media.core;

public interface VolumeListener {

	void onVolumeChanged(short volume);
}
