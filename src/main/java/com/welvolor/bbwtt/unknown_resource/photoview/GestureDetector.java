/*
 * Contract for a touch gesture detector: it is fed MotionEvents, reports whether a scale is in
 * progress, and sends results to a registered OnGestureListener.
 */
package com.welvolor.bbwtt.unknown_resource.photoview;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener listener);
}
