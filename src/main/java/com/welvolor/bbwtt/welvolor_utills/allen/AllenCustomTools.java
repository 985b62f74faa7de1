package com.welvolor.bbwtt.welvolor_utills.allen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Small helpers: login state (uid in bbwnzw_sp), network state and image loading.
 */
public class AllenCustomTools {

    /** True when a user is logged in, that is when bbwnzw_sp holds a non-empty uid. */
    public static boolean checkUserLogin(Context context) {
        return !TextUtils.isEmpty(getUserId(context));
    }

    /** The logged-in user's uid, or "" when nobody is logged in. */
    public static String getUserId(Context context) {
        return context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", "");
    }

    /** True when the device has a connected network. */
    public static boolean checkNetWorkEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void loadNetWorkImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
