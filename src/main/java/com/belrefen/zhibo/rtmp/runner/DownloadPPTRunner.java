/*
 * Downloads one presentation thumbnail on a background task to the presentation's local path,
 * skipping the request when that file already exists. It reports status 35 whether or not anything
 * was downloaded or written.
 */
package com.belrefen.zhibo.rtmp.runner;

import com.belrefen.util.codec.FileUtil;
import com.belrefen.util.http.HttpUtil;
import com.belrefen.util.thread.BackgroundTask;
import com.belrefen.util.thread.TaskCallback;
import com.belrefen.zhibo.rtmp.model.PptInfo;

import java.io.File;
import java.util.List;

public final class DownloadPPTRunner extends BackgroundTask {

	private PptInfo presentation;
	private String baseUrl;


	public DownloadPPTRunner( TaskCallback pCb, short pStep,
			String pBaseUrl, PptInfo pPpt ) {
		super( pCb, pStep );

		this.presentation	= pPpt;
		this.baseUrl		= pBaseUrl;
	}


	@Override
	public final void onDoing() {
		String urlSuffix	= presentation.getThumbnailUrl();
		if(null!=urlSuffix){
			String filePath	= presentation.localPath;
			if(!new File(filePath).exists()){
				// The request URL is baseUrl followed directly by the thumbnail suffix, and no
				// cookies are sent.
				byte []bt	= HttpUtil.getBytesWithCookies( baseUrl + urlSuffix, (List) null );
				// A null response writes nothing, and the task still reports 35 below.
				if(null!=bt){
					FileUtil.writeFile( filePath, bt );
				}
			}
		}
		
		reportStatus( (short) 35 );
		// The presentation reference is dropped only after the status is reported.
		presentation		= null;
	}

}
