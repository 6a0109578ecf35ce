package com.belrefen.option.adapter;

import com.belrefen.common.util.AppUtils;

public class VersionUtil {

	/**
	 * @param oldVer
	 *            旧版本号
	 * @param newVer
	 *            新版本号
	 * @return 有旧版本号 新版本号格式 主版本号.修订号 进行比较 return true 证明旧版本较小，需要升级<br>
	 *         return false <br>
	 *         1.服务器端返回所谓的比较大的新版本号 可能服务器端本身返回的实际就是较小 数值 <br>
	 *         2.新版本号 == 旧版本号 无需升级 <br>
	 *         3.为空，非法 无需升级<br>
	 */
	public static final boolean isOlderVersion(String oldVer, String newVer) {
		if (oldVer == null || !oldVer.contains(".") || newVer == null
		        || !newVer.contains("."))
			return false;
		// The text before the first dot is compared first; when it differs it decides. For
		// example, "1.5" against "2.3" gives 1 < 2, so true. Otherwise the text after the first
		// dot is compared: "1.9" against "1.10" gives 9 < 10, so true. A second dot leaves a
		// non-digit remainder, such as "3.1", and the result is false.
		String oldMa = oldVer.substring(0, oldVer.indexOf("."));
		String newMa = newVer.substring(0, newVer.indexOf("."));
		if (AppUtils.isDigits(oldMa) && AppUtils.isDigits(newMa)
		        && Integer.parseInt(oldMa) != Integer.parseInt(newMa)) {
			return Integer.parseInt(oldMa) < Integer.parseInt(newMa);
		}
		String oldIn = oldVer.substring(oldVer.indexOf(".") + 1);
		String newIn = newVer.substring(newVer.indexOf(".") + 1);
		if (AppUtils.isDigits(oldIn) && AppUtils.isDigits(newIn)
		        && Integer.parseInt(oldIn) < Integer.parseInt(newIn)) {
			return true;
		}
		return false;
	}

}
