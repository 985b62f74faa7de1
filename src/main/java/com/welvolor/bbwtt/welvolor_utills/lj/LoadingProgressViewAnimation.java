package com.welvolor.bbwtt.welvolor_utills.lj;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwtt.R;

/**
 * A small "loading" box laid over the middle of an activity's content while a page loads. It does
 * not block touches, so the tabs stay usable; dismiss() takes it away.
 */
public class LoadingProgressViewAnimation {
    private View loadingView;

    /**
     * The box is built on the activity given to show().
     */
    public LoadingProgressViewAnimation(Context context) {
    }

    public void show(Activity activity) {
        if (loadingView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        loadingView = LayoutInflater.from(activity).inflate(R.layout.data_loading_progress, content, false);
        content.addView(loadingView);
    }

    public void dismiss() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
