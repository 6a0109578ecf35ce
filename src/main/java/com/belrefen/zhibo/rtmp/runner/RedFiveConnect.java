/*
 * Runs the whiteboard and chat session. onDoing connects with room parameters and waits until the
 * connection is up or the listener closes. It then reports 16, requests chat history and joins the
 * "presentSOService" shared object, then blocks until the listener closes, tears down and reports
 * 17. Server messages named in commandNames reach handleEvent by 1-based index. A shared-object
 * change with code 0 triggers presentation.getPresentationInfo, and its reply lands in onResult.
 * All updates are written into the shared RoomConfig and announced through listener status codes.
 */
package com.belrefen.zhibo.rtmp.runner;

import com.belrefen.util.thread.TaskCallback;
import com.belrefen.zhibo.rtmp.audio.ConnectCallback;
import com.belrefen.zhibo.rtmp.audio.NetStatusListener;
import com.belrefen.zhibo.rtmp.model.RoomConfig;
import com.quanoria.uv.Responder;
import com.quanoria.uv.client.ISharedObject;
import com.quanoria.uv.client.NetConnection;
import com.quanoria.uv.client.SharedObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RedFiveConnect extends AbsRtmpRunner implements ConnectCallback, Responder,
		ISharedObject.IListener {

	private SharedObject sharedObject;
	
	/**
	 * Position plus one is the event number switched on in handleEvent, so reordering this array
	 * changes which case handles each message.
	 */
	private final static String [] commandNames	= {
		"WhiteboardChangePageCommand",//1
		"WhiteboardChangePresentationCommand",//2
		"ChatReceivePublicMessageCommand",//3
		"ChatRequestMessageHistoryReply",//4
		"PresentationCursorUpdateCommand"//5
	};
	public RedFiveConnect( TaskCallback pCb, short pSteps, RoomConfig c ) {
		super( pCb, pSteps );
		this.config		= c;
		this.eventNames = commandNames;
	}


	@Override
	public final void onDoing() {
		// The listener must exist before connect, because both polling loops below read its closed
		// flag.
		listener2	= new NetStatusListener( this );

		connection	= new NetConnection();
		connection.addEventListener( listener2 );
		connection.client( this );
		String hostName	= config.getHostWithPort();
		connection.connect( hostName,
				config.getParam(0),
				config.getParam(8),
				config.getParam(9),
				config.getParam(7),
				false,
				config.getParam(4),
				config.getParam(5),
				false,
				true );

		// Polls every 100 ms and exits once connected or once the listener is closed, for example
		// after a refused connection.
		while ( !connection.connected() && !listener2.closed ) {
			try {
				Thread.sleep( 100 );
			} catch ( Exception e ) {
			}
		}
		// Setup runs only if the connection came up: report 16, then ask for chat history, then
		// join the shared object.
		if(! listener2.closed){//无连接中断
			reportStatus( (short) 16 );
			requestChatHistory();
			connectSharedObject();
			cleanup();
		}
		// Keeps the background thread occupied for the whole session, until the listener reports
		// closed.
		while(!listener2.closed) {
			try {
				Thread.sleep( 100 );
			} catch ( Exception e ) {
			}
		}

		// Teardown closes the connection, then close() shuts the listener and shared object, and
		// status 17 is reported last.
		connection.close();
		connection	= null;
		close();
		listener2	= null;
		config		= null;
		if ( null != listener )
			listener.onStatusChanged( (short) 0,
					(short) 17 );
		listener	= null;
	}


	@Override
	public final void onSucceed() {
	}


	@Override
	public final void onFailed() {
	}


	//--------------------- implementation for shared object's listener ---------------

	@Override
	public final void onAsyncError( final ISharedObject pSo, final String pArg1, final Exception pArg2 ) {
	}


	@Override
	public final void onNetStatus( final ISharedObject pSo, final Map<String, Object> pArg1 ) {
	}


	@Override
	public final void onSync( final ISharedObject pSo, final List<ISharedObject.Change> pVal ) {
		Iterator<ISharedObject.Change> it	= pVal.iterator();
		ISharedObject.Change c			= null;
		while(it.hasNext()){
			c	= it.next();
			// Only change code 0 triggers a presentation-info request, with this object as
			// responder; other codes are ignored.
			switch(c.code){
			case 0 :
				connection.call( "presentation.getPresentationInfo", this );
				break;
			default:
				break;
			}
		}
	}

	//--------------------- implementation for shared object's listener END----------------------
	@SuppressWarnings("unchecked")
	@Override
	public final void onResult( Object pVal ) {
		// The reply must be a map holding a "presentation" map with "slide" and
		// "currentPresentation". The slide is converted to a 1-based page, so slide "2" is stored
		// as page 3, and status 19 follows.
		HashMap m		= (HashMap) ((Map) pVal).get( "presentation" );
		int pageNumber	= Integer.parseInt( m.get( "slide" ).toString() ) + 1;
		String name	= m.get( "currentPresentation" ).toString();
		config.setPptPage( name,pageNumber );
		if(null!=listener) listener.onStatusChanged( (short) 0, (short) 19 );
	}


	@Override
	public final void onStatus( Map<String, Object> pVal ) {
	}


	@Override
	protected final void handleEvent( int pEvent, Object pArg1 ) {
		String tmp;
		switch(pEvent){
		// Public messages (3) and history replies (4) share one parser and both report 65.
		case 3:
		case 4:
			config.parseMessages( pArg1 );
			if(null!=listener) listener.onStatusChanged( (short) 0, (short) 65 );
			break;
		case 5:
			float x	= Float.parseFloat( ((HashMap)pArg1).get("xPercent").toString() );
			float y	= Float.parseFloat( ((HashMap)pArg1).get("yPercent").toString() );
			// Cursor percentages are stored only when a presentation is loaded, and only then is
			// 36 reported.
			if(null!=config.pptInfo){
				config.pptInfo.ratioX	= x;
				config.pptInfo.ratioY	= y;
				if(null!=listener) listener.onStatusChanged( (short) 0, (short) 36 );
			}
			break;
		case 2:
			// The page count is read but not stored; the new presentation starts at page 0 and 34
			// is reported.
			tmp	= ((HashMap)pArg1).get("presentationID").toString();
			((HashMap)pArg1).get("numberOfPages").toString();
			config.setPptPage( tmp, 0 );
			if(null!=listener) listener.onStatusChanged( (short) 0, (short) 34 );
			break;
		case 1:
			tmp	= ((HashMap)pArg1).get("pageNum").toString();
			if(null!=tmp){
				int page	= Integer.parseInt( tmp );
				// The page number is passed with a null name, and 33 is reported.
				config.setPptPage( null,page );
				if(null!=listener) listener.onStatusChanged( (short) 0, (short) 33 );
			}
			break;
		}		
	}


	/**
	 * Each step checks for null, and the shared object is nulled after closing, so a second call
	 * does not close it again.
	 */
	public final void close() {
		if(null!=listener2){
			listener2.close();
		}
		if(null!=sharedObject){
			sharedObject.close();
			sharedObject	= null;
		}
	}

	//--------------------- chat & other shared objects

	private final void connectSharedObject() {
		// The same name is used to create the object and to connect it.
		sharedObject	= new SharedObject("presentSOService");//shared object要使用特定的名称
		sharedObject.addEventListener( this );
		sharedObject.client( this );
		sharedObject.connect( connection, "presentSOService" );
	}

	private final void cleanup() {
	}

	private final void requestChatHistory() {
		connection.call( "chat.sendPublicChatHistory", null );
	}
	
	public final void sendMsg( Object msg ){
		// Does nothing while there is no connection, that is, before onDoing or after teardown.
		if(null!=connection)
			connection.call( "chat.sendPublicMessage", null, msg );
	}
}
