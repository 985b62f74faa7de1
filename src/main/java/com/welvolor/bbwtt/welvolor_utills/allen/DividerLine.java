/*
 * getItemOffsets reserves size pixels after each child along the list's axis, and onDraw paints a
 * rectangle of the same size into that gap for every child laid out. Any orientation value other
 * than VERTICAL is drawn as horizontal.
 */
package com.welvolor.bbwtt.welvolor_utills.allen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of setSize pixels in setColor after each item: below it for a VERTICAL list (1), to its
 * right for a HORIZONTAL one (0).
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * 1 pixel unless setSize is called.
     */
    private int size = 1;
    /**
     * Drawn with the Paint's default color, black, until setColor is called.
     */
    private final Paint paint = new Paint();

    public DividerLine(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom is inset: with size 2 each item gets 2 pixels of space below it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws only the children currently laid out, including a line after the last item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin and spans the parent's width inside its
                // padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                // Starts right of the child's right margin and spans the parent's height inside
                // its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
