/* Stand-in for ShareSDK (third-party sign-in and sharing): keeps one Platform per name. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		if (platforms.isEmpty()) {
			// This stub knows only these five platforms; ShareSDK itself offers many more.
			for (Platform p : new Platform[] { new QQ(), new QZone(), new Wechat(), new WechatMoments(), new SinaWeibo() }) {
				platforms.put(p.getName(), p);
			}
		}
	}

	public static synchronized Platform getPlatform(String name) {
		initSDK(null);
		return platforms.get(name);
	}
}
