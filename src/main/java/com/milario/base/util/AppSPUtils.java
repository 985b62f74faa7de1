package com.milario.base.util;

import android.content.Context;
import android.content.SharedPreferences;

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
	 * The string "0" and the empty default from getUid (no uid stored) count as logged out.
	 */
	public static boolean isLogined(Context context) {
		String uid = getUid(context);
		if ("0".equals(uid) || "".equals(uid)) {
			return false;
		}
		return true;
	}

	/**
	 * Reads "bbwnzw_sp", where login stores the uid, and returns "" when no uid is stored.
	 */
	public static String getUid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
		return sp.getString("uid", "");

	}
}
