package com.valnoren.quotes.life.librari;

/**
 * Receives scroll position and touch start and end events from a Scrollable view.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called when the {@link Scrollable} view is scrolled.
     *
     * @param scrollY      The new scroll position of the {@link Scrollable} view.
     * @param firstScroll  True if this is the initial scroll event
     * @param dragging     true if the user is actively dragging the view in order to scroll it,
     *                     otherwise false.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the down motion event is dispatched.
     */
    void onDownMotionEvent();

    /**
     * Called when the up or cancel motion event is dispatched.
     *
     * @param scrollState The scroll state of the view.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
