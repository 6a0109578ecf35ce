/*
 * Reads an FLV file one tag per retrieve call for the controller's pump. TagDispatcher turns audio
 * and video tags into packets whose rtime is the gap to the track's previous tag, decodes script
 * tags into notify events and skips other types. It reports to the listener kept from the latest
 * retrieve call.
 */
package com.quanoria.uv.stream.support;

import com.quanoria.io.ByteArray;
import com.quanoria.io.LimitedInputStream;
import com.quanoria.uv.amf.support.AmfContext;
import com.quanoria.uv.core.amf.AmfSerializer;
import com.quanoria.uv.fformat.Flv;
import com.quanoria.uv.stream.IMediaStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FlvFileMediaStream extends FileMediaStream implements IMediaStream
{
	private TagDispatcher tagProcessor = null;

	private InputStream is = null;

	/**
	 * Timestamp of the last tag read, passed to onEnd and onException.
	 */
	private long timestamp = 0L;

	private IListener listener = null;

	/**
	 * Previous tag timestamp per track; starting at 0 gives the first tag an rtime equal to its
	 * whole timestamp.
	 */
	private long lastAudioTimestamp = 0L;

	private long lastVideoTimestamp = 0L;

	public FlvFileMediaStream( File file ) throws IOException
	{
		super( file );
		this.is = new FileInputStream( file );
		this.tagProcessor = new TagDispatcher( );

		// Consumes the file header so the first retrieve starts at a tag.
		Flv.readHeader( this.is );
	}

	public FlvFileMediaStream( String name ) throws IOException
	{
		this( new File( name ) );
	}

	@Override
	public void release()
	{
		try
		{
			if ( is != null )
			{
				is.close( );
				is = null;
			}
		}
		catch ( IOException e )
		{
		}
		super.release( );
	}

	@Override
	public boolean retrieve( IListener listener )
	{
		boolean success = false;

		// After release the stream is null and retrieve returns false without calling the
		// listener.
		if ( this.is != null )
		{
			this.listener = listener;

			try
			{
				// A false return from readTag is reported as onEnd with the last timestamp seen.
				if ( Flv.readTag( this.is, this.tagProcessor ) )
				{
					success = true;
				}
				else
				{
					listener.onEnd( this.timestamp );
				}
			}
			catch ( Exception e )
			{
				listener.onException( this.timestamp, e );
			}
		}
		return success;
	}

	private final class TagDispatcher extends Flv.TagProcessorAdapter
	{
		@Override
		public void onTag( final int type, final int length, final long timestamp, final InputStream in ) throws IOException
		{
			FlvFileMediaStream.this.timestamp = timestamp;

			switch ( type )
			{
			case 8: // audio
			{
				final ByteArray ba = new ByteArray( length );
				// rtime is the gap to the previous audio tag, e.g. 1040 - 1000 = 40.
				final MediaDataByteArray data = new MediaDataByteArray( ( int ) ( timestamp - FlvFileMediaStream.this.lastAudioTimestamp ), timestamp, ba );
				in.read( ba.array, ba.offset, ba.length );
				FlvFileMediaStream.this.lastAudioTimestamp = timestamp;
				FlvFileMediaStream.this.listener.onAudioData( data );
			}
			break;

			case 9: // video
			{
				final ByteArray ba = new ByteArray( length );
				final MediaDataByteArray data = new MediaDataByteArray( ( int ) ( timestamp - FlvFileMediaStream.this.lastVideoTimestamp ), timestamp, ba );
				in.read( ba.array, ba.offset, ba.length );
				FlvFileMediaStream.this.lastVideoTimestamp = timestamp;
				FlvFileMediaStream.this.listener.onVideoData( data );
			}
			break;

			case 18: // notify
			{
				// Bounds decoding to this tag's length; a failed decode is dropped, and whatever
				// remains of the tag is skipped so the next read starts at a tag boundary.
				final LimitedInputStream lin = new LimitedInputStream( in, length );

				try
				{
					final Object notifyEvent = AmfSerializer.decode( lin, new AmfContext( ), null );

					FlvFileMediaStream.this.listener.onNotify( notifyEvent );
				}
				catch ( Exception e )
				{
					// skip rest of data
				}

				final int available = lin.available( );
				if ( available > 0 )
				{
					in.skip( available );
				}
			}
			break;

			default:
			{
				final LimitedInputStream lin = new LimitedInputStream( in, length );
				if ( lin.available( ) > 0 )
				{
					in.skip( lin.available( ) );
				}
			}
			}
		}
	}
}
