/*
 * Receives the result of a share and shows one short toast for each outcome: success, error or
 * cancel. The platform, action and result map are not read.
 */
package com.welvolor.bbwtt.welvolor_utills.lj;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Tells the user how a share ended.
 */
public class SharedListener implements PlatformActionListener {
    private Context context;

    public SharedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The Throwable is not shown or logged, so every kind of failure gives the same message.
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
