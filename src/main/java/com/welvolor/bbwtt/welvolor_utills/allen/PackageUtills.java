package com.welvolor.bbwtt.welvolor_utills.allen;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtills {

    /** The app's version name from its package info, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
