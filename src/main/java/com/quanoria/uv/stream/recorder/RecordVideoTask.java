/*
 * Turns one non-empty video packet into a queued FLV video tag on the recorder, keeping its own
 * video clock, then writes what the queues allow; some frames are dropped before they are stamped.
 */
package com.quanoria.uv.stream.recorder;

import com.quanoria.uv.core.media.VideoTags;
import com.quanoria.uv.stream.MediaData;
import com.quanoria.uv.stream.support.MediaDataByteArray;

import java.io.IOException;

final class RecordVideoTask implements Runnable
{
	final FlvRecorder r;

	final MediaData data;

	RecordVideoTask( FlvRecorder r, MediaData data )
	{
		this.r = r;
		this.data = data;
	}

	@Override
	public void run()
	{
		if ( data.size() > 0 )
		{
			// The clock is seeded before any filtering, so even a dropped first frame fixes
			// firstRtime.
			if ( r.firstRtime < 0L ) // first video data arrived
			{
				r.firstRtime = data.rtime;
				r.videoTimestamp = -data.rtime;
			}
			else if ( r.videoTimestamp < 0L )
			{
				r.videoTimestamp = -r.firstRtime;
			}

			final int tag = data.tag( );
			final int codecId = VideoTags.codecId( tag );
			final int frameType = VideoTags.frameType( tag );

			if ( frameType < 5 ) // skip video info / command frames
			{
				// AVC keyframe: check the packet type
				if ( codecId == 7 && frameType == 1 )
				{
					// second octet defines AvcPacketType field
					byte b = 0;
					// The type byte is read straight from the backing array when possible,
					// otherwise from the first two bytes of the packet's stream; on an IOException
					// it stays 0 and the frame is kept.
					if ( data instanceof MediaDataByteArray )
					{
						final MediaDataByteArray data0 = ( MediaDataByteArray ) data;
						b = data0.payload.array[data0.payload.offset + 1];
					}
					else
					{
						final byte[] ba = new byte[2];
						try
						{
							data.read( ).read( ba );
							b = ba[1];
						}
						catch ( IOException e )
						{
						}
					}
					final int avcPacketType = b & 0xff;
					if ( avcPacketType > 1 ) // skip end of sequence packets
					{
						return;
					}
				}
				r.videoTimestamp = FlvRecorder.computeTimestamp( r.videoTimestamp, data );
				r.videoQueue.add( r.new Packet( 9, r.videoBase + r.videoTimestamp, data ) );
				r.flushQueues( 1, 1 );
			}
		}
	}
}
