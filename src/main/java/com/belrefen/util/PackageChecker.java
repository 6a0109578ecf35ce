/*
 * Returns the negation of AppUtils.isAppInstalled for the given package name.
 */
package com.belrefen.util;

import android.content.Context;

import com.belrefen.common.util.AppUtils;

public final class PackageChecker {

	public static boolean isAppMissing(Context context, String packageName) {
		return !AppUtils.isAppInstalled(context, packageName);
	}
}
