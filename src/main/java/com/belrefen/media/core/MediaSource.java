/*
 * Holds one playable item's location, encryption settings and playback state. After setSource,
 * prepare marks the location local or remote. ProxyServer's constructor then stores the proxy port
 * here, and resolvePlayUrl must come after that so encrypted items point at the local proxy while
 * plain ones keep their location.
 */
package com.belrefen.media.core;

import com.belrefen.media.proxy.ProxyServer;
import com.belrefen.media.proxy.ProxyUrls;

public final class MediaSource {

	public static final byte NO_ENCRYPT = 0;
	public static final byte ENCRYPT = 1;

	public static final byte STATE_BUFFER = 1;
	public static final byte STATE_BETTER = 2;
	
	public boolean remote;
	public boolean local;
	public int duration;
	public int state;
	
	public String playUrl;
	public String original;
	
	public byte encryption;
	public int port;
	public String key;
	public String iv;
	
	
	
	public final void reset(){
		
		duration = 0;
		original = null;
		playUrl = null;
		remote = false;
		state = 0;
		
	}
	
	/**
	 * Status code 6 maps to STATE_BETTER; any other code, including 0, marks the source as
	 * buffering.
	 */
	public final void setState(short statState) {
		state = (statState == 6 ? STATE_BETTER : STATE_BUFFER);
	}
	
	public final boolean isActive(){
		
		return state==STATE_BUFFER||state==STATE_BETTER;
	}

	public final void clearState(){
		
		state = 0;
	}
	
	public final void setSource(String src, byte encrtpt) {

		this.original = src;
		this.encryption = encrtpt;
	}

	public final boolean prepare(){
		
		remote = false;
		local = true;
		if(original!=null){
			if(original.length()>8){
				if(original.startsWith("http://")||original.startsWith("https://")){
					local = false;
					remote = true;
				}
			}
		}
		return encryption==ENCRYPT;
	}
	

	public final void resolvePlayUrl() {

		switch(encryption){
		case ENCRYPT:
			playUrl = ProxyUrls.buildUrl(port);
			break;
		case NO_ENCRYPT:
		default:
			playUrl = original;
			break;
		}
	}
	
	public final int getPlaybackMode(){
		
		if(local){
			return ProxyServer.MODE_FILE;
		}
		return ProxyServer.MODE_NETWORK;
	}
	
	public final boolean isKeyed(long offset){
		
		return key!=null&&encryption==ENCRYPT;
	}
	
	/**
	 * Copies only what ProxyServer needs; duration, state, playUrl and remote keep their current
	 * values.
	 */
	public final void copyFrom(MediaSource me) {

		original = me.original;
		encryption = me.encryption;
		local = me.local;
		port = me.port;
		key = me.key;
		iv = me.iv;
	}

}
