package com.welvolor.bbwtt.unknown_resource.view.lj;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

public class RyviewChildView extends RecyclerView {
    boolean ifDispatch;
    boolean ifIntercept;
    PointF downP = new PointF();
    PointF curP = new PointF();
    Context context;

    public RyviewChildView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so children still get the event, and its result is the default return
        // value.
        this.ifDispatch = super.dispatchTouchEvent(ev);
        this.curP.x = ev.getX();
        this.curP.y = ev.getY();
        // On ACTION_DOWN, remember where the touch began and stop the parent intercepting the rest
        // of this gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downP.x = ev.getX();
            this.downP.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On ACTION_UP, when the down point equals curP, where the touch ended, the event is
        // reported as handled.
        if (ev.getAction() == MotionEvent.ACTION_UP && this.downP.x == this.curP.x && this.downP.y == this.curP.y) {
            this.ifDispatch = true;
            Toast.makeText(getContext(), "上层控件touch触发", Toast.LENGTH_SHORT).show();
        }
        return this.ifDispatch;
    }

    public RyviewChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        this.ifIntercept = super.onInterceptTouchEvent(e);
        return this.ifIntercept;
    }
}
