/*
 * AsyncTask that fetches an XML configuration and copies its values into the shared RoomConfig.
 * Attributes of the first "application" element give host, username and port, with port defaulting
 * to "443". "module" elements matched against the name/attribute pairs in URI_KEYS fill the names
 * array. On the UI thread it then always signals callback code 2, even if the fetch or parse
 * failed, and drops its references.
 */
package com.belrefen.zhibo.rtmp.task;

import android.os.AsyncTask;

import com.belrefen.common.util.Logger;
import com.belrefen.util.http.HttpUtil;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.zhibo.rtmp.model.RoomConfig;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ConfigLoadTask extends AsyncTask<Void, Integer, String> {

	private ResultCallback    callback;
	private RoomConfig        config;


	public ConfigLoadTask( ResultCallback cb, RoomConfig c ) {
		this.callback	= cb;
		this.config		= c;
	}


	@Override
	protected String doInBackground( Void... params ) {
		return fetchConfig( params );
	}


	protected final String fetchConfig( Void... pParam ) {
		StringBuilder sb	= new StringBuilder();
		// The fetch URL is externUserId with the current time in milliseconds appended, for
		// example a prefix followed by 1700000000000.
		sb.append( config.externUserId ).append( System.currentTimeMillis() );
		Logger.info( getClass().getSimpleName() + " GetConfigTask 1 #\n" + sb.toString() );
		byte [] b	= HttpUtil.getBytesWithCookies( sb.toString(), config.cookies );
		if ( null != b ) {
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse( new ByteArrayInputStream( b ) );
				// If this element or its uri or host attribute is missing, the resulting exception
				// is caught below and none of the later fields are set.
				Node root = doc.getElementsByTagName( "application" ).item( 0 );
				NamedNodeMap nnm = root.getAttributes();
				Node tmpNode = nnm.getNamedItem( "uri" );
				config.host = tmpNode.getNodeValue();
				tmpNode = nnm.getNamedItem( "host" );
				config.username = tmpNode.getNodeValue();
				tmpNode = nnm.getNamedItem( "port" );
				if ( null == tmpNode ) {
					config.port = "443";
				}else {
					config.port = tmpNode.getNodeValue();
				}
				
				if ( null != doc.getElementsByTagName( "modules" ) ) {
					//读取房间URI
					NodeList roomList	= doc.getElementsByTagName( "module" );
					int moduleLen		= roomList.getLength();
					// URI_KEYS is read as pairs of (module name, attribute name), with one slot
					// per pair. With 6 keys there are 3 slots, and a module named keys[2] stores
					// its keys[3] attribute in temp[1].
					String []keys		= RoomConfig.URI_KEYS;
					int size			= keys.length;
					int flen			= size>>1;
					String []temp		= new String[flen];
					Node roomElement	= null;
					String name			= null;
					String attr			= null;
					NamedNodeMap roomAttr		= null;
					for ( int i = 0; i < moduleLen; i++ ) {
						roomElement = roomList.item( i );
						roomAttr	= roomElement.getAttributes();
						tmpNode		= roomAttr.getNamedItem( "name" );
						name		= null;
						if(null!=tmpNode) name	= tmpNode.getNodeValue();
						// Modules without a name are skipped; if a later module has the same name,
						// it overwrites the earlier value.
						if(null==name) continue;
						attr		= null;
						for( int j = 0; j < size; j+=2 ){
							if( name.equals( RoomConfig.URI_KEYS[j] ) ){
								tmpNode	= roomAttr.getNamedItem( RoomConfig.URI_KEYS[j+1] );
								if(null!=tmpNode) attr	= tmpNode.getNodeValue();
								// A matched module that lacks the attribute stores null in its
								// slot.
								temp[j>>1]	= attr;
							}
						}
						
					}
					// Slots whose pair matched no module stay null.
					config.setNames(temp);
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		// Always returns null; the result only passes through to onPostExecute.
		return null;
	}


	@Override
	protected void onPostExecute( String result ) {
		notifyDone( result );
	}


	protected final void notifyDone( String result ) {
		if ( null != callback )
			callback.onResult2( (short) 2 );
		callback	= null;
		config		= null;
	}

}
