/*
 * Runs when a video packet's scheduled delay ends, handing the packet to the controller's
 * fireOnVideoData with the milliseconds elapsed since the first play.
 */
package com.quanoria.uv.stream.support;

import com.quanoria.uv.stream.MediaData;

final class VideoDeliveryTask implements Runnable
{
	final MediaStreamController.TimedStreamListener listener;

	final MediaData data;

	VideoDeliveryTask(final MediaStreamController.TimedStreamListener listener, final MediaData data)
	{
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run()
	{
		this.listener.controller.fireOnVideoData(this.listener.controller.elapsedTime( ), this.data);
	}
}
