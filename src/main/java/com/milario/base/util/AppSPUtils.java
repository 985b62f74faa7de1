package com.milario.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSPUtils {

	/**
	 * Writes the count under "new_message" in the "bbwnzw_sp" file; commit() blocks until the
	 * write finishes.
	 */
	public static void saveNewMessage(Context context, int messageNumber) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp",
			 Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("new_message", messageNumber).commit();

	}

	/**
	 * Only the exact string "0" counts as logged out, so the empty default from getUid returns
	 * true.
	 */
	public static boolean isLogined(Context context2) {
		if ("0".equals(getUid(context2))) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the default preferences file, not "bbwnzw_sp", and returns "" when no uid is stored.
	 */
	public static String getUid(Context context2) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context2);
		return sp.getString("uid", "");

	}
}
