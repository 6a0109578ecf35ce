/*
 * Posts a prepared image form to the media server and, on success, sends the returned picture
 * address as a chat message. doInBackground performs the HTTP form post off the UI thread.
 * onPostExecute parses the reply on the UI thread and either sends through
 * LiveChatHelper.sendMessage or shows a failure toast. LiveChatHelper.uploadImage builds each
 * instance with the form params, the message to fill and the RTMP session.
 */
package com.belrefen.zhibo.adapter;

import android.os.AsyncTask;

import cn.udesk.R;

import com.belrefen.common.config.ApiUrls;
import com.belrefen.common.util.AppUtils;
import com.belrefen.util.http.HttpUtil;
import com.belrefen.zhibo.rtmp.RtmpConnector;
import com.belrefen.zhibo.rtmp.model.ChatMessage;
import com.ixberix.dayicpa.WeikeApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPicTask extends AsyncTask<Void, Void, String> {

	final Map params;
	final ChatMessage message;
	final RtmpConnector session;
	final LiveChatHelper owner;

	/** Host (and port) of the upload server, read once from assets/media. */
	static final String MEDIA_HOST = ApiUrls.readAsset("media");

	UploadPicTask(final LiveChatHelper this$0, Map params,
			ChatMessage message, RtmpConnector session) {
		super();
		owner = this$0;
		this.params = params;
		this.message = message;
		this.session = session;
	}

	@Override
	protected String doInBackground(Void... params) {
		return uploadPic(params);
	}
	@Override
	protected void onPostExecute(String result) {
		handleUploadResult(result);
	}

	// 上传图片
	protected String uploadPic(Void... params) {

		String result = HttpUtil
				.postFormText(
						"http://" + MEDIA_HOST + "/Live/getLiveUploadPic",
						this.params);

		return result;
	}

	protected void handleUploadResult(String result) {
		// A null result, a nonzero ret or bad JSON drops the image, and the user is told.
		boolean sent = false;
		if (null != result){
			try {
				JSONObject js = new JSONObject(result);
				int ret = js.getInt("ret");
				switch (ret) {
				case 0:
					// Joins a marker prefix, the media host and the returned path with no
					// separator, so picurl must begin with "/" to give a well-formed address.
					String picurl = "[belrefen_upload]" + MEDIA_HOST
							+ js.getString("picurl");
					message.message = picurl;
					owner.sendMessage(session, message, null);
					sent = true;
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!sent) {
			AppUtils.getToaster(WeikeApplication.instance).show(R.string.zhibo_send_pic_fail);
		}
	}
}
