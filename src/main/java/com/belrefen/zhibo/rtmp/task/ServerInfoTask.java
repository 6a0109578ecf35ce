/*
 * AsyncTask that fetches XML from the URL held in config.username, which ConfigLoadTask fills from
 * the "host" attribute. For each name in PARAM_NAMES, it stores the text of the first matching
 * element at the same index and passes the array to setParams. On the UI thread it always signals
 * callback code 3.
 */
package com.belrefen.zhibo.rtmp.task;

import android.os.AsyncTask;

import com.belrefen.util.http.HttpUtil;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.rtmp.model.RoomConfig;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class ServerInfoTask extends AsyncTask<Void, Integer, String> {
	
	private ResultCallback callback;
	private RoomConfig config;


	public ServerInfoTask( ResultCallback cb, RoomConfig c ) {
		this.callback	= cb;
		this.config		= c;
	}


	@Override
	protected String doInBackground( Void... params ) {
		return fetchServerInfo( params );
	}


	protected final String fetchServerInfo( Void... pParam ) {
		byte [] b	= HttpUtil.getBytesWithCookies( config.username, config.cookies );
		if ( null != b ) {
			try {
				DocumentBuilderFactory dbf	= DocumentBuilderFactory.newInstance();
				DocumentBuilder db			= dbf.newDocumentBuilder();
				Document doc				= db.parse( new ByteArrayInputStream( b ) );
				String []vals				= new String[RoomConfig.PARAM_NAMES.length];
				NodeList nl					= null;
				// A missing tag leaves null at that index; a parse error skips setParams entirely,
				// and the error is not reported.
				for ( int i = 0, size = vals.length; i < size; i++ ) {
					nl	= doc.getElementsByTagName( RoomConfig.PARAM_NAMES[i] );
					if ( null != nl && nl.getLength() > 0 ) {
						vals[i] = nl.item( 0 ).getTextContent();
					}
				}
				config.setParams( vals );
			}
			catch ( Exception e ) {
			}
		}
		return null;
	}


	@Override
	protected void onPostExecute( String result ) {
		notifyDone( result );
	}


	/**
	 * Signals completion once and drops the callback and config, so later calls notify no one.
	 */
	protected final void notifyDone( String result ) {
		if ( null != callback )
			callback.onResult2( (short) 3 );
		callback = null;
		config = null;
	}

}
