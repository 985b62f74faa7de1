package com.welvolor.bbwtt.welvolor_utills.lj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Added to a post's WebView as "imagelistener"; MyWebViewClient makes each img of the page call
 * openImage with its src, which opens that image in a viewer.
 */
public class MJavascriptInterface {
    private Context context;

    /**
     * imageUrls are the page's images; the viewer shows the tapped one.
     */
    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String img) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(img));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
