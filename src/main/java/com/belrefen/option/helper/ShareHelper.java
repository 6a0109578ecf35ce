/*
 * Starts sharing one link to QQ, QZone, WeChat chat, WeChat Moments or Sina Weibo through
 * ShareSDK. Each method fills that platform's ShareParams with the link, title and text, and, on
 * every platform except Weibo, the image URL; it then calls removeAccount(true) on the platform,
 * attaches the listener and calls share. The outcome is reported only through the listener, such
 * as ShareCallback, not by a return value.
 */
package com.belrefen.option.helper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareHelper {

	public static void shareToQq(final String shareUrl,
	                             final String urlLogo,
	                             final String title,
	                             final String shareText,
	                             PlatformActionListener callback) {
		// The same link is set as both title link and URL.
		QQ.ShareParams sp11 = new QQ.ShareParams();
		sp11.setTitleUrl(shareUrl); // 标题的超链接
		sp11.setImageUrl(urlLogo);
		sp11.setUrl(shareUrl);
		sp11.setTitle(title);
		sp11.setText(shareText);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// This runs on each share, before the listener is set and the share starts.
		qq.removeAccount(true);
		qq.setPlatformActionListener(callback); // 设置分享事件回调
		qq.share(sp11);
	}

	public static void shareToQZone(final String shareUrl,
	                                final String urlLogo,
	                                final String title,
	                                final String shareText,
	                                PlatformActionListener callback) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitleUrl(shareUrl);
		sp.setUrl(shareUrl);
		// QZone also receives the link as its site URL.
		sp.setSiteUrl(shareUrl);
		sp.setTitle(title);
		sp.setText(shareText);
		sp.setImageUrl(urlLogo);
		Platform zone = ShareSDK.getPlatform(QZone.NAME);
		zone.removeAccount(true);
		zone.setPlatformActionListener(callback);
		zone.share(sp);
	}

	public static void shareToWechat(final String shareUrl,
	                                 final String urlLogo,
	                                 final String title,
	                                 final String shareText,
	                                 PlatformActionListener callback) {
		// WeChat chat and Moments use the same fields and share type and differ only in the
		// platform.
		Wechat.ShareParams sp2 = new Wechat.ShareParams();
		sp2.setTitleUrl(shareUrl);
		sp2.setUrl(shareUrl);
		sp2.setTitle(title);
		sp2.setText(shareText);
		sp2.setShareType(4);
		sp2.setImageUrl(urlLogo);
		Platform words = ShareSDK.getPlatform(Wechat.NAME);
		words.removeAccount(true);
		words.setPlatformActionListener(callback);
		words.share(sp2);
	}

	public static void shareToWechatMoments(final String shareUrl,
	                                        final String urlLogo,
	                                        final String title,
	                                        final String shareText,
	                                        PlatformActionListener callback) {
		WechatMoments.ShareParams sp3 = new WechatMoments.ShareParams();
		sp3.setTitleUrl(shareUrl);
		sp3.setUrl(shareUrl);
		sp3.setTitle(title);
		sp3.setText(shareText);
		sp3.setShareType(4);
		sp3.setImageUrl(urlLogo);
		Platform mo = ShareSDK.getPlatform(WechatMoments.NAME);
		mo.removeAccount(true);
		mo.setPlatformActionListener(callback);
		mo.share(sp3);
	}

	public static void shareToWeibo(final String shareUrl,
	                                final String urlLogo,
	                                final String title,
	                                final String shareText,
	                                PlatformActionListener callback) {
		// No image URL is set for Weibo.
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setTitleUrl(shareUrl);
		sp.setUrl(shareUrl);
		sp.setTitle(title);
		// The link is appended to the text with no separator, so any space must already end
		// shareText.
		sp.setText(shareText + shareUrl);

		sp.setShareType(4);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.removeAccount(true);
		weibo.setPlatformActionListener(callback);
		weibo.share(sp);
	}

}
