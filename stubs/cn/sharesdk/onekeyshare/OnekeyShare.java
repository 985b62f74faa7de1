// Stand-in for the outside ShareSDK one-key-share kit: a small replacement. show() shares to the
// default platform: it builds the share's parameters, lets the customize callback edit them for
// that platform, and reports them to the callback's onComplete on the main thread. There is no
// share service here, so nothing leaves the device and no window is opened.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final String DEFAULT_PLATFORM = "Wechat";
    /** The action code reported to the PlatformActionListener for a share. */
    private static final int ACTION_SHARE = 9;

    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Platform(DEFAULT_PLATFORM);
        final HashMap<String, Object> shared = new HashMap<>(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, new Platform.ShareParams(shared));
        }
        if (callback != null) {
            final PlatformActionListener listener = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ACTION_SHARE, shared);
                }
            });
        }
    }
}
