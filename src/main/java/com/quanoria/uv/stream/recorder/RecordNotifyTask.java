/*
 * Queues a notify event as a type-18 tag on whichever queue is longer (video on a tie), stamped
 * with the later track clock, then writes what the queues allow.
 */
package com.quanoria.uv.stream.recorder;

import java.util.LinkedList;

final class RecordNotifyTask implements Runnable
{
	final FlvRecorder r;

	final Object payload;

	RecordNotifyTask( FlvRecorder r, Object payload )
	{
		this.r = r;
		this.payload = payload;
	}

	@Override
	public void run()
	{
		final LinkedList<FlvRecorder.Packet> queue = r.audioQueue.size( ) > r.videoQueue.size( ) ? r.audioQueue : r.videoQueue;
		final long timestamp = Math.max( r.audioBase + r.audioTimestamp, r.videoBase + r.videoTimestamp );

		queue.add( r.new Packet( 18, timestamp, payload ) );
		r.flushQueues( 1, 1 );
	}
}
