package com.quanoria.uv.stream.support;

import com.quanoria.uv.stream.IMediaStream;

final class StreamPumpTask implements Runnable
{
	final MediaStreamController controller;

	final IMediaStream stream;

	StreamPumpTask(final MediaStreamController controller, final IMediaStream stream)
	{
		this.controller = controller;
		this.stream = stream;
	}

	@Override
	public void run()
	{
		// Read once, so every check in this pass compares against the same time.
		final long currentTime = System.currentTimeMillis( );

		// Reads tags until the buffer is full, maxTimestamp is passed or retrieve fails at end, on
		// error or after release.
		while ( controller.canRetrieve(
				controller.listener,
				controller.maxTimestamp.get( ),
				controller.bufferTime.get( ),
				currentTime ) && stream.retrieve( controller.listener ) )
		{
			// nop
		}

		// stop when nothing is pending, no error occurred and no stall was reported; a pass of a
		// stream already switched away from leaves the new stream's task alone
		if ( controller.stream == stream && controller.listener.isIdle( ) && !controller.listener.hasError( ) && !controller.listener.isStalled( controller.timeout.get( ) ) )
		{
			// Otherwise the task stays scheduled and checks again after 50 ms.
			controller.stopPumping( ); // cancel `this` task
			controller.fireOnStop( controller.elapsedTime( ), stream );
		}
	}
}
