/*
 * Turns one non-empty audio packet into a queued FLV audio tag on the recorder, using the shared
 * audio clock, then writes what the queues allow.
 */
package com.quanoria.uv.stream.recorder;

import com.quanoria.uv.stream.MediaData;

final class RecordAudioTask implements Runnable
{
	final FlvRecorder r;

	final MediaData data;

	RecordAudioTask( FlvRecorder r, MediaData data )
	{
		this.r = r;
		this.data = data;
	}

	@Override
	public void run()
	{
		if ( data.size( ) > 0 )
		{
			if ( r.firstRtime < 0L ) // first audio data arrived
			{
				r.firstRtime = data.rtime;
				r.audioTimestamp = -data.rtime;
			}
			else if ( r.audioTimestamp < 0L ) // first audio data after video data
			{
				r.audioTimestamp = -r.firstRtime;
			}
			{
				// Absolute timestamps are used as they are; otherwise an rtime of 40 on a clock at
				// 1000 gives 1040.
				r.audioTimestamp = FlvRecorder.computeTimestamp( r.audioTimestamp, data );
				r.audioQueue.add( r.new Packet( 8, r.audioBase + r.audioTimestamp, data ) );
				r.flushQueues( 1, 1 );
			}
		}
	}
}
