/*
 * Plays an IMediaStream in real time. Play records the start time, installs a fresh
 * TimedStreamListener linked to the previous one, and schedules a StreamPumpTask every 50 ms. Each
 * pass pulls tags while canRetrieve allows, and the listener schedules each packet for delivery
 * once its track timestamp plus the track delay has elapsed. Settings live in atomics because
 * scheduler threads read them.
 */
package com.quanoria.uv.stream.support;

import com.quanoria.uv.stream.IMediaStream;
import com.quanoria.uv.stream.MediaData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaStreamController extends AbstractMediaStreamController
{
	/**
	 * Upper bound on track timestamps the pump may pull; play stores a negative request as
	 * Long.MAX_VALUE, meaning no bound.
	 */
	AtomicLong maxTimestamp = new AtomicLong( 0L );

	/**
	 * How many milliseconds ahead of the wall clock the next delivery may lie before a pump pass
	 * stops pulling.
	 */
	AtomicInteger bufferTime = new AtomicInteger( 500 ); // ms

	private AtomicInteger audioDelay = new AtomicInteger( 0 ); // ms

	private AtomicInteger videoDelay = new AtomicInteger( 0 ); // ms

	AtomicInteger timeout = new AtomicInteger( 5000 ); // ms

	// rtime given to the first frame after a stream switch
	private AtomicInteger firstFrameRtime = new AtomicInteger( 100 );

	private ScheduledExecutorService scheduler = null;

	/**
	 * True only when setScheduler built the scheduler itself, so release never shuts down one
	 * passed in.
	 */
	private boolean ownsScheduler = false;

	/**
	 * Wall-clock millis of the first play; 0 makes elapsedTime return 0.
	 */
	private long startTime = 0L;

	private ScheduledFuture<?> pumpTask = null;

	IMediaStream stream = null;

	TimedStreamListener listener = null;

	public MediaStreamController()
	{
		this( 500, 1000, 1000 );
	}

	public MediaStreamController( int bufferTime, int audioDelay, int videoDelay )
	{
		this( bufferTime, audioDelay, videoDelay, null );
	}

	public MediaStreamController( int bufferTime, int audioDelay, int videoDelay, ScheduledExecutorService scheduler )
	{
		this.bufferTime.set( bufferTime );
		setAudioDelay( audioDelay );
		setVideoDelay( videoDelay );

		setScheduler( scheduler );
	}

	final long elapsedTime()
	{
		return ( this.startTime > 0L ) ? ( System.currentTimeMillis( ) - this.startTime ) : 0L;
	}

	/**
	 * Both track clocks must be within maxTimestamp and the next delivery less than bufferTime
	 * ahead; with the 11999 delivery traced below and currentTime 11000, 999 is not under 500, so
	 * pulling stops.
	 */
	final boolean canRetrieve(final TimedStreamListener listener, final long maxTimestamp, final long bufferTime, final long currentTime)
	{
		return listener.getAudioTimestamp( ) <= maxTimestamp &&
		       listener.getVideoTimestamp( ) <= maxTimestamp &&
		       listener.getNextDeliveryTime( ) - currentTime < bufferTime;
	}

	final void stopPumping()
	{
		if ( this.pumpTask != null )
		{
			this.pumpTask.cancel( false );
		}
		this.pumpTask = null;
	}

	@Override
	public void play( IMediaStream stream, long maxTimestamp )
	{
		// Set only once, so elapsed time keeps counting across stream switches.
		if ( this.startTime == 0L )
		{
			this.startTime = System.currentTimeMillis( );
		}
		this.maxTimestamp.set( maxTimestamp < 0L ? Long.MAX_VALUE : maxTimestamp );

		if ( stream != null )
		{
			if ( this.stream == null )
			{
				fireOnStart( elapsedTime( ), null );
			}

			if ( this.stream != stream )
			{
				stopPumping( );
				this.stream = stream;

				// Linking the old listener lets the new one's first frames be shifted to keep
				// audio and video in step after the switch.
				this.listener = new TimedStreamListener( this.listener );

				fireOnStart( elapsedTime( ), stream );
			}

			// ( re-/ )start pumping media packets to user
			stopPumping( );
			// The previous pump is always cancelled first, so a repeated play of the same stream
			// restarts pumping with the new maxTimestamp.
			pumpTask = this.scheduler.scheduleAtFixedRate( new StreamPumpTask( this, stream ), 0, 50, TimeUnit.MILLISECONDS );
		}
	}

	@Override
	public void release()
	{
		stopPumping( );

		if ( ownsScheduler && scheduler != null )
		{
			scheduler.shutdown( );
		}

		fireOnStop( elapsedTime( ), null );
		fireOnRelease( elapsedTime( ) );
		super.release( );
	}

	public void setAudioDelay( int audioDelay )
	{
		this.audioDelay.set( audioDelay );
	}

	public void setFirstMediaFrameRtime( int rtime )
	{
		this.firstFrameRtime.set( rtime );
	}

	public void setScheduler( ScheduledExecutorService scheduler )
	{
		// A null scheduler is replaced by a new single-thread one owned by this controller.
		this.scheduler = scheduler != null ? scheduler : Executors.newSingleThreadScheduledExecutor( );
		this.ownsScheduler = ( scheduler == null );
	}

	public void setTimeout( int timeout )
	{
		this.timeout.set( timeout );
	}

	public void setVideoDelay( int videoDelay )
	{
		this.videoDelay.set( videoDelay );
	}

	/**
	 * Per-stream clocks and scheduling state; each newly played stream gets its own instance, read
	 * by the pump and the delivery tasks.
	 */
	class TimedStreamListener extends IMediaStream.ListenerAdapter implements IMediaStream.IListener
	{
		// enclosing controller, used by the delivery tasks
		final MediaStreamController controller = MediaStreamController.this;

		private long audioStartTime = 0L;

		private long audioTimestamp = 0L;

		private long videoStartTime = 0L;

		private long videoTimestamp = 0L;

		private long nextDeliveryTime = 0L;

		private ScheduledFuture<?> pendingTask = null;

		private Exception error = null;

		private long lastActivity = 0L;

		private final TimedStreamListener previous;

		public TimedStreamListener(TimedStreamListener previous)
		{
			this.previous = previous;
		}

		public final long getAudioTimestamp()
		{
			return this.audioTimestamp;
		}

		/**
		 * True when the last onTimeout report came more than timeout ms after the next planned
		 * delivery; the pump then does not stop itself.
		 */
		public boolean isStalled(long timeout)
		{
			return this.nextDeliveryTime + timeout < this.lastActivity;
		}

		public final long getVideoTimestamp()
		{
			return this.videoTimestamp;
		}

		public final long getNextDeliveryTime()
		{
			return this.nextDeliveryTime;
		}

		public boolean isIdle()
		{
			// Looks only at the most recently scheduled delivery; no delivery yet counts as idle.
			return this.pendingTask == null ? true : this.pendingTask.isDone( );
		}

		public boolean hasError()
		{
			return this.error != null;
		}

		@Override
		public void onAudioData( MediaData data )
		{
			final long realtime = System.currentTimeMillis( );
			final int audioDelay = MediaStreamController.this.audioDelay.get( );

			// First audio packet of this listener: its timestamp is 0, and after a switch its
			// rtime becomes firstFrameRtime plus video's lead, e.g. 100 + (5000 - 4800) = 300.
			if ( this.audioStartTime == 0L )
			{
				this.audioStartTime = realtime;
				this.audioTimestamp = 0L;

				if ( this.previous != null )
				{
					// prepend slight delay for first audio frame
					data.rtime = MediaStreamController.this.firstFrameRtime.get( );

					if ( this.previous.videoTimestamp > this.previous.audioTimestamp )
					{
						// adjust audio video sync after stream switch
						data.rtime += this.previous.videoTimestamp - this.previous.audioTimestamp;
					}
				}
			}
			else
			{
				this.audioTimestamp += data.rtime;
			}

			data.timestamp = this.audioTimestamp;

			// Compute time difference between expected and real delivery times
			// With correction of requested delays
			final long delay = Math.max( audioDelay + this.audioStartTime + this.audioTimestamp - realtime - 1, 0 );

			// Example: start 10000, timestamp 2000, delay 1000, now 11000 gives 1000 + 10000 +
			// 2000 - 11000 - 1 = 1999 ms; late packets clamp to 0.
			this.pendingTask = MediaStreamController.this.scheduler.schedule( new AudioDeliveryTask( this, data ), delay, TimeUnit.MILLISECONDS );

			// Delivery time without the added delay: 11000 + 1999 - 1000 = 11999, which
			// canRetrieve compares with bufferTime.
			this.nextDeliveryTime = realtime + ( ( int ) delay - audioDelay );
		}

		@Override
		public void onEnd( long timestamp )
		{
			// nop
		}

		@Override
		public void onException( long timestamp, Exception e )
		{
			// A stored error keeps the pump from stopping itself.
			this.error = e;
			MediaStreamController.this.fireOnException( timestamp, MediaStreamController.this.stream, e );
		}

		@Override
		public void onTimeout( long timestamp, long bufferTime )
		{
			this.lastActivity = System.currentTimeMillis( );

			MediaStreamController.this.fireOnTimeout( timestamp, MediaStreamController.this.stream, bufferTime );
		}

		@Override
		public void onVideoData( MediaData data )
		{
			long realtime = System.currentTimeMillis( );
			int videoDelay = MediaStreamController.this.videoDelay.get( );

			// Mirror of onAudioData: the first video packet gets timestamp 0 and, after a switch,
			// firstFrameRtime plus audio's lead.
			if ( this.videoStartTime == 0L )
			{
				this.videoStartTime = realtime;
				this.videoTimestamp = 0L;

				if ( this.previous != null )
				{
					// prepend slight delay for first video frame
					data.rtime = MediaStreamController.this.firstFrameRtime.get( );

					if ( this.previous.videoTimestamp < this.previous.audioTimestamp )
					{
						// adjust audio video sync after stream switch
						data.rtime += this.previous.audioTimestamp - this.previous.videoTimestamp;
					}
				}
			}
			else
			{
				this.videoTimestamp += data.rtime;
			}

			data.timestamp = this.videoTimestamp;

			final long delay = Math.max( videoDelay + this.videoStartTime + this.videoTimestamp - realtime - 1, 0 );

			this.pendingTask = MediaStreamController.this.scheduler.schedule( new VideoDeliveryTask( this, data ), delay, TimeUnit.MILLISECONDS );

			this.nextDeliveryTime = realtime + ( ( int ) delay - videoDelay );
		}
	}
}
