/*
 * The WebView hands its full-screen video view to onShowCustomView. That method keeps the view and
 * its callback, puts the view into videoLayout, adds that layout over the activity's content and
 * hides the post. onHideCustomView undoes these steps and then tells the WebView through the
 * stored callback. customView also serves as the flag for full screen being active.
 */
package com.welvolor.bbwtt.welvolor_utills.lj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

/**
 * Lets a post's video play full screen: the page's video view goes into videoLayout, laid over the
 * whole screen, while the post (activityNonVideoView) is hidden; leaving full screen puts them back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private Context context;
    private LinearLayout videoLayout;
    private LinearLayout activityNonVideoView;
    private View customView;
    private CustomViewCallback customViewCallback;

    public VideoEnabledWebChromeClient(Context context, LinearLayout videoLayout, LinearLayout activityNonVideoView) {
        this.context = context;
        this.videoLayout = videoLayout;
        this.activityNonVideoView = activityNonVideoView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // context must be an Activity, because the layout is added to the window through a cast.
        customView = view;
        customViewCallback = callback;
        videoLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((Activity) context).addContentView(videoLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE rather than GONE keeps the post's space in the layout, so it reappears at the
        // same size.
        activityNonVideoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // A hide that comes without an earlier show, or a second hide, is ignored here.
        if (customView == null) {
            return;
        }
        videoLayout.removeView(customView);
        ((ViewGroup) videoLayout.getParent()).removeView(videoLayout);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // Lets the WebView know the custom view is gone so it can go back to showing the video
        // inside the page.
        customViewCallback.onCustomViewHidden();
        // Clearing the field marks full screen as left, so the next hide returns early at the
        // check above.
        customView = null;
    }
}
