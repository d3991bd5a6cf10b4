/*
 * Turns the ListView's row-based scroll callbacks into a pixel offset for registered listeners.
 * onScroll records each visible row's height by adapter position. It then sums the recorded
 * heights of the rows above the first visible one and subtracts that row's top. onTouchEvent marks
 * the start and end of a drag, and on release compares the offset with the one at touch-down to
 * report a direction.
 */
package com.valnoren.quotes.life.librari;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView that reports its scroll offset in pixels to ObservableScrollViewCallbacks. The offset
 * adds up the heights of the rows above the first visible one, as measured while they were shown.
 */
public class ObservableListView extends ListView implements Scrollable, AbsListView.OnScrollListener {
    private List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    /**
     * Heights are keyed by adapter position and kept across scrolls; a row never shown yet is
     * assumed to be as tall as the current first visible row.
     */
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    private ViewGroup mTouchInterceptionViewGroup;
    /**
     * The offset from the top of the whole list, recomputed on every onScroll.
     */
    private int mScrollY;
    /**
     * mScrollY as it was at touch-down, compared on release.
     */
    private int mScrollYAtDown;
    /**
     * True from touch-down until the first onScroll after it has been reported.
     */
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableListView(Context context) {
        super(context);
        // The view is its own scroll listener, so a caller's later setOnScrollListener would stop
        // offset tracking.
        setOnScrollListener(this);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no first row to measure, so nothing is computed or reported.
        if (getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        int skipped = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            // Example: first visible item 3, rows 0–2 recorded at 100, 120 and 100 px, and row 3's
            // top at -40 gives 320 + 40 = 360.
            skipped += mChildrenHeights.get(i, first.getHeight());
        }
        mScrollY = skipped - first.getTop();
        for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
            callbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
        }
        mFirstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = mDragging = true;
                mScrollYAtDown = mScrollY;
                if (mTouchInterceptionViewGroup != null) {
                    mTouchInterceptionViewGroup.requestDisallowInterceptTouchEvent(true);
                }
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFirstScroll = mDragging = false;
                // A larger offset at release means the content moved up. Touch-down at 100 and
                // release at 250 reports UP, and equal values report STOP.
                ScrollState state = mScrollY > mScrollYAtDown ? ScrollState.UP
                        : mScrollY < mScrollYAtDown ? ScrollState.DOWN : ScrollState.STOP;
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    callbacks.onUpOrCancelMotionEvent(state);
                }
                break;
        }
        // Every event still goes on to ListView, so listeners only observe touches and never
        // consume them.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        clearScrollViewCallbacks();
        addScrollViewCallbacks(callbacks);
    }

    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks.add(callbacks);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks.remove(callbacks);
    }

    @Override
    public void clearScrollViewCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        // Scrolls by the difference from the tracked offset, so it is only as exact as the
        // recorded row heights.
        scrollListBy(y - mScrollY);
    }

    @Override
    public int getCurrentScrollY() {
        return mScrollY;
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        mTouchInterceptionViewGroup = viewGroup;
    }
}
