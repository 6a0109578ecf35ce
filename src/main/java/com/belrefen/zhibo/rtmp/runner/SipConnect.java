/*
 * Audio-only voice conference runner. onDoing builds a session id, connects to the host from
 * config.getName2(0), then sleeps until the listener closes, tears down and reports 49. When the
 * server calls successfullyJoinedVoiceConferenceCallback, an audio-only NetStream plays the room
 * into the SpeexAudioStream and 48 is reported. onSucceed sends "voiceconf.call" with the session
 * id.
 */
package com.belrefen.zhibo.rtmp.runner;

import android.content.Context;
import android.media.AudioManager;

import com.belrefen.media.audio.AudioTrackOutput;
import com.belrefen.util.thread.TaskCallback;
import com.belrefen.zhibo.rtmp.audio.ConnectCallback;
import com.belrefen.zhibo.rtmp.audio.NetStatusListener;
import com.belrefen.zhibo.rtmp.audio.SpeexAudioStream;
import com.belrefen.zhibo.rtmp.model.RoomConfig;
import com.quanoria.uv.client.NetConnection;
import com.quanoria.uv.client.NetStream;

public final class SipConnect extends AbsRtmpRunner implements ConnectCallback {

	private String sessionId;
	private NetStream stream;
	private SpeexAudioStream audioController;


	public SipConnect( TaskCallback pCb, short pSteps, RoomConfig c ) {
		super( pCb, pSteps );

		this.config	= c;
		// Created in the constructor so initVolume and setPlayDelegate work before onDoing; after
		// close releases it, they return null or do nothing.
		audioController	= new SpeexAudioStream( pCb );
	}


	public final AudioManager initVolume( Context pCtx ) {
		return null == audioController ? null : audioController
				.getAudioManager( pCtx );
	}


	@Override
	public final void onDoing() {
		// For example, param 4 "42" and param 0 "7" give "42-bbbID-7", which is also passed to
		// connect.
		sessionId		= config.getParam(4) + "-bbbID-" + config.getParam(0);
		listener2		= new NetStatusListener( this );

		connection		= new NetConnection();
		connection.addEventListener( listener2 );
		connection.client( this );
		String hostName	= config.getName2(0);
		connection.connect( hostName, config.getParam(4), sessionId );

		// The only exit is the listener closing, so this thread stays blocked for the whole call.
		while ( !listener2.closed ) {
			try {
				Thread.sleep( 100 );
			} catch ( Exception e ) {
			}
		}

		connection.close();
		connection		= null;
		close();
		listener2		= null;
		config			= null;
		if ( null != listener )
			listener.onStatusChanged( (short) 0,
					(short) 49 );
		listener		= null;
	}


	@Override
	public final void successfullyJoinedVoiceConferenceCallback(
			final String parm0, final String room, final String parm2 ) {
		// A join notice that arrives after the listener closed is ignored.
		if ( !listener2.closed ) {
			stream	= new NetStream( connection );
			stream.receiveAudio( true );
			stream.receiveVideo( false );
			stream.client( this );
			stream.play( audioController, room );
			listener.onStatusChanged( (short) 0,
					(short) 48 );
		}
	}


	@Override
	public final void onSucceed() {
		// Sends nothing before onDoing creates the connection or after teardown clears it.
		if ( null != connection ) {
			String s	= config.getParam(7);
			connection.call( "voiceconf.call", null, "default", sessionId,
					s );
		}
	}


	@Override
	public final void onFailed() {
	}


	/**
	 * Releases the audio controller first, then closes the listener and stops the stream.
	 */
	public final void close() {
		if(null!=audioController){
			audioController.release();
			audioController	= null;
		}
		if(null!=listener2){
			listener2.close();
		}
		if ( null != stream ) {
			stream.close();
			stream	= null;
		}
	}


	public final void setPlayDelegate( AudioTrackOutput pAtp ) {
		if ( null != audioController )
			audioController.setListener( pAtp );
	}

}
