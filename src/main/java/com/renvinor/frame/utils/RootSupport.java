package com.renvinor.frame.utils;

import android.os.Build;

import java.io.File;

public class RootSupport {

	/**
	 * A device counts as rooted when its build is signed with test keys or an su binary is
	 * found in the usual places.
	 */
	public static boolean isDeviceRooted() {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		// Only these three paths are checked; an su binary elsewhere is not found.
		for (String path : new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su" }) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
