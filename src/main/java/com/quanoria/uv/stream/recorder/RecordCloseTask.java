package com.quanoria.uv.stream.recorder;

/**
 * Last task for a recorder: writes every queued packet, closes the file and reports its path
 * through handleMessage.
 */
final class RecordCloseTask implements Runnable
{
	final FlvRecorder r;

	RecordCloseTask( FlvRecorder r )
	{
		this.r = r;
	}

	@Override
	public void run()
	{
		try
		{
			r.flushQueues( 0, 0 ); // flush queued packets
			r.flushQueues( 0, 0 ); // the first call stops when one queue is empty; this writes the rest of the other
			r.output.flush( );
			r.output.close( );
			r.errorHandler.handleMessage( r.path );
			// With output null a later release() dispatches nothing, and with executor null any
			// later task runs inline.
			r.output = null;
			r.executor = null;
			r.errorHandler = null;
		}
		catch ( Exception e )
		{
			r.errorHandler.handleException( e );
		}
	}
}
