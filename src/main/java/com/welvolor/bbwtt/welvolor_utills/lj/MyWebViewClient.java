package com.welvolor.bbwtt.welvolor_utills.lj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * The WebView client of a post: when the page has loaded, every img calls
 * window.imagelistener.openImage(src) (MJavascriptInterface) on a tap, and the thread's first post
 * ("isDetial") shows its rating area, hidden until then; a tapped link opens in the browser.
 */
public class MyWebViewClient extends WebViewClient {
    private LinearLayout layout;
    private String type;
    private Context context;

    /**
     * layout: the post's rating area ("isDetial" for the thread's first post; null and "" for a
     * reply).
     */
    public MyWebViewClient(LinearLayout layout, String type) {
        this.layout = layout;
        this.type = type;
    }

    /**
     * Gives the client the screen to open links from (content: the HTML the page shows).
     */
    public void setContext(Context context, String content) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
                + "window.imagelistener.openImage(this.src);};}})()");
        if ("isDetial".equals(type) && layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
