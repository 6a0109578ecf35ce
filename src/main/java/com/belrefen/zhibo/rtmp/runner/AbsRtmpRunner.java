/*
 * Base for background tasks that hold a NetConnection, its NetStatusListener and a RoomConfig,
 * which subclasses create and fill in from onDoing. Messages from the server arrive through
 * onMessageFromServer. It looks up the message name in eventNames and passes its 1-based position
 * to handleEvent, which subclasses override. isConnected combines the connection's own state with
 * the listener's closed flag.
 */
package com.belrefen.zhibo.rtmp.runner;

import com.belrefen.util.thread.BackgroundTask;
import com.belrefen.util.thread.TaskCallback;
import com.belrefen.zhibo.rtmp.audio.NetStatusListener;
import com.belrefen.zhibo.rtmp.model.RoomConfig;
import com.quanoria.uv.annotation.PublicMethod;
import com.quanoria.uv.client.NetConnection;

abstract public class AbsRtmpRunner extends BackgroundTask {

	protected NetStatusListener listener2;
	protected NetConnection connection;
	protected RoomConfig config;

	protected String[] eventNames;


	public AbsRtmpRunner( TaskCallback pCb, short pSteps ) {
		super( pCb, pSteps );
	}


	/** 语音会议联通后的回调 */
	@PublicMethod
	public void successfullyJoinedVoiceConferenceCallback( final String parm0,
			final String room, final String parm2 ) {
	}


	@PublicMethod
	public final int onBWCheck( Object pArg0 ) {
		return 0;
	}


	@PublicMethod
	public final int onBWCheck() {
		return 0;
	}


	@PublicMethod
	public final void onBWDone( Object[] pArg0 ) {
	}


	/**
	 * Server messages whose name is not in eventNames are dropped, and so are all messages while
	 * eventNames is null or empty.
	 */
	@PublicMethod
	public final void onMessageFromServer( String pArg0, Object pArg1 ) {
		if ( null != eventNames && eventNames.length > 0 ) {
			int l = 0;
			// Linear search that stops at the first match, so duplicate names always resolve to
			// the earlier entry.
			for ( l = 0; l < eventNames.length; l++ ) {
				if ( eventNames[l].equals( pArg0 ) ) {
					break;
				}
			}
			if ( l < eventNames.length ) {
				// Event numbers are 1-based: with eventNames {"A","B"} and pArg0 "B", the loop
				// stops at l = 1 and handleEvent receives 2.
				l += 1;
				handleEvent( l, pArg1 );
			}
		}
	}


	protected void handleEvent( int pEvent, Object pArg1 ) {

	}


	/**
	 * if the connection is fine
	 * 
	 * @return true while the connection is open and not closed
	 */
	public final boolean isConnected() {
		// Returns false when either field is null, which is the case before onDoing sets them and
		// after a subclass tears down.
		return null != listener2 && null != connection
				&& connection.connected() && !listener2.closed;
	}
}
