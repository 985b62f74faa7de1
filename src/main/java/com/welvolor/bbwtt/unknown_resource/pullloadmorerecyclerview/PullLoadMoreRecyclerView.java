/*
 * Builds its own SwipeRefreshLayout with a RecyclerView inside and exposes only layout-manager,
 * adapter and decoration setters. Two flags coordinate the callbacks: mLoadingMore blocks repeat
 * onLoadMore calls, and mRefreshingAtDown lets the touch handler spot the gesture that starts a
 * refresh. Load-more is suppressed while refreshing, so callers must call setPullLoadMoreCompleted
 * after either callback's work or neither request fires again.
 */
package com.welvolor.bbwtt.unknown_resource.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down at the top calls onRefresh, and
 * scrolling until the last row shows calls onLoadMore once until setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * True from an onLoadMore call until setPullLoadMoreCompleted clears it.
     */
    private boolean mLoadingMore;
    /**
     * Set to true after firing, so an UP and a CANCEL within the same gesture cannot call
     * onRefresh twice.
     */
    private boolean mRefreshingAtDown;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Plain LayoutParams here are FrameLayout's, since this view extends FrameLayout.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The idle check covers a list that reaches its end without any further positive
                // dy, for example a fling that stops at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only dy > 0, with content moving up toward the end, triggers the check, so
                // scrolling back toward the top never loads more.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * A pull that the SwipeRefreshLayout turns into a refresh (it is refreshing once the finger
     * lifts, and was not when it went down) calls onRefresh. This reads the layout's own decision
     * rather than waiting for the end of its spinner animation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Sampled before super handles the event, so the value reflects the state before this
            // gesture began.
            mRefreshingAtDown = mSwipeRefreshLayout.isRefreshing();
        }
        // super runs first so SwipeRefreshLayout can handle the UP and switch to refreshing before
        // that state is read below.
        boolean handled = super.dispatchTouchEvent(ev);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !mRefreshingAtDown && mSwipeRefreshLayout.isRefreshing()) {
            mRefreshingAtDown = true;
            if (mPullLoadMoreListener != null) {
                mPullLoadMoreListener.onRefresh();
            } else {
                // With no listener set, the spinner is stopped at once instead of being left
                // running.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        return handled;
    }

    /**
     * Load-more works only with a LinearLayoutManager, because checkLoadMore returns early for
     * other managers.
     */
    public void setLinearLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /** Ends both a refresh and a load-more. */
    public void setPullLoadMoreCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Clearing the flag does not recheck anything; the next scroll or idle state calls
        // checkLoadMore again.
        mLoadingMore = false;
    }

    public void setRefreshing(boolean refreshing) {
        // Calling setRefreshing(true) from code also blocks load-more, and because the next touch
        // samples it as already refreshing, that touch does not trigger onRefresh.
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    private void checkLoadMore() {
        if (mPullLoadMoreListener == null || mLoadingMore || mSwipeRefreshLayout.isRefreshing()
                || mRecyclerView.getAdapter() == null
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Example: with 20 items, a last visible position of 19 meets count - 1 and fires, while
        // 18 does not; an empty adapter never fires.
        int count = mRecyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (count > 0 && last >= count - 1) {
            // The flag is set before the listener runs, so a scroll event raised during onLoadMore
            // cannot call it a second time.
            mLoadingMore = true;
            mPullLoadMoreListener.onLoadMore();
        }
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
