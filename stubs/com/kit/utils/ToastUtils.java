// Stand-in for the outside com.kit.utils helper library: a small replacement showing a short toast.
package com.kit.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void mkShortTimeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
