/*
 * Callbacks a gesture detector fires for drag offsets, fling start points and velocities, and
 * scale steps around a focus point.
 */
package com.welvolor.bbwtt.unknown_resource.photoview;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
