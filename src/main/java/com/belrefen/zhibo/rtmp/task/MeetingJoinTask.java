/*
 * AsyncTask that joins a meeting. It builds a SHA-1 checksum over one string, then requests a URL
 * made from internalUserId and a query carrying that checksum. If the reply is usable, it stores
 * the request's cookies in RoomConfig and sets initialized. Afterwards it always signals callback
 * code 1 on the UI thread.
 */
package com.belrefen.zhibo.rtmp.task;

import android.os.AsyncTask;

import com.belrefen.util.http.HttpUtil;
import com.belrefen.util.http.ResultCallback;
import com.belrefen.util.codec.Sha1Digest;
import com.belrefen.zhibo.rtmp.model.RoomConfig;

import java.util.ArrayList;

import org.apache.http.cookie.Cookie;

public final class MeetingJoinTask extends AsyncTask<Void, Integer, String> {

	private ResultCallback callback;
	private RoomConfig config;


	public MeetingJoinTask( ResultCallback cb, RoomConfig c ) {
		this.callback = cb;
		this.config = c;
	}


	@Override
	protected String doInBackground( Void... params ) {
		return joinMeeting( params );
	}


	protected String joinMeeting( Void... pParam ) {
		String encodedFullName = config.getEncodedFullName();
		StringBuilder sb = new StringBuilder();
		sb.append( "joinmeetingID" ).append( '=' );
		sb.append( config.confName ).append( '&' );

		sb.append( "fullName" ).append( '=' );
		sb.append( config.getEncodedFullName() ).append( '&' );

		sb.append( "password" ).append( '=' );
		// The checksummed text differs from the query sent later: it starts with "joinmeetingID",
		// and the password part is externMeetingId followed directly by meetingId.
		sb.append( config.externMeetingId ).append( config.meetingId );

		String checksum = null;
		// SHA-1 hex of the text as GB2312 bytes; if this throws, checksum stays null and the
		// string "null" is sent.
		try {
			checksum = new Sha1Digest().digestHex( sb.toString().getBytes(
					"GB2312" ) );
		} catch ( Exception e1 ) {
		}

		sb.setLength( 0 );
		// The URL is internalUserId followed directly by "meetingID=".
		sb.append( config.internalUserId ).append( "meetingID" );
		sb.append( '=' ).append( config.confName ).append( '&' );

		sb.append( "fullName" ).append( '=' );
		sb.append( encodedFullName ).append( '&' );

		sb.append( "password" ).append( '=' );
		sb.append( config.externMeetingId ).append( '&' );

		sb.append( "checksum" ).append( '=' ).append( checksum );

		// The request fills this list, which is kept only on success.
		ArrayList<Cookie> cookies = new ArrayList<Cookie>();
		String result = HttpUtil.getTextWithCookies( sb.toString(), cookies );
		// initialized is reset first, so a failed or rejected join leaves it false. It becomes
		// true only when text came back without a "<response>" tag.
		config.initialized = false;
		if ( null != result && result.indexOf( "<response>" ) < 0 ) {
			config.cookies = cookies;
			config.initialized = true;
		}
		return null;
	}


	@Override
	protected void onPostExecute( String result ) {
		notifyDone( result );
	}


	protected final void notifyDone( String result ) {
		if ( null != callback )
			callback.onResult2( (short) 1 );
		callback = null;
		config = null;
	}

}
