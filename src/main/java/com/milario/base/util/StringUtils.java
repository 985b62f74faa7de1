/*
 * Replaces a null or whitespace-only string with "--" for display and returns anything else
 * unchanged.
 */
package com.milario.base.util;

import android.text.TextUtils;

/**
 * bbwnzw解决了空指针的工具类
 * 
 * */
public final class StringUtils extends com.kit.utils.StringUtils {

	public static String get(String string) {
		if (string == null || TextUtils.isEmpty(string.trim())) {
			return "--";
		}
		return string;
	}
}
