/*
 * Builds and shows a one-key share panel from three static values: a link, a text and an image
 * URL. The setters are instance methods but write static fields, so every instance and the static
 * showShare read the same values, and those values must be set before showShare is called.
 * showShare initialises the SDK, fills the panel, adds a per-platform customisation and then shows
 * it.
 */
package com.welvolor.bbwtt.unknown_resource.view.lj;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.welvolor.bbwtt.welvolor_utills.lj.SharedListener;

public class ShareSdkUtils {
    /**
     * Empty strings by default, so calling showShare before any setter shares an empty title, text
     * and links.
     */
    private static String setTitleUrl = "";
    private static String setText = "";
    private static String ImageUrl = "";

    public String getSetTitleUrl() {
        return setTitleUrl;
    }

    public void setSetTitleUrl(String setTitleUrl) {
        ShareSdkUtils.setTitleUrl = setTitleUrl;
    }

    public String getSetText() {
        return setText;
    }

    public void setSetText(String setText) {
        ShareSdkUtils.setText = setText;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public static void showShare(Context context) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The panel title reuses the share text. The title URL also serves as the shared url and
        // as the site URL.
        oks.setTitle(setText);
        oks.setTitleUrl(setTitleUrl);
        oks.setText(setText);
        oks.setImageUrl(ImageUrl);
        oks.setUrl(setTitleUrl);
        oks.setSite("示例站点");
        oks.setSiteUrl(setTitleUrl);
        oks.setCallback(new SharedListener(context) {
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Weibo only takes the text, so the link is appended to it
                if (platform.getName().equals("SinaWeibo")) {
                    paramsToShare.setText(ShareSdkUtils.setText + ShareSdkUtils.setTitleUrl);
                }
            }
        });
        oks.show(context);
    }
}
