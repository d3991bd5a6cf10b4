package com.valnoren.quotes.life.librari;

import android.view.ViewGroup;

/**
 * A scrolling view that reports to several callbacks; addScrollViewCallbacks replaces the
 * deprecated setter.
 */
public interface Scrollable {
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
    void clearScrollViewCallbacks();
    void scrollVerticallyTo(int y);
    int getCurrentScrollY();

    /**
     * Set touch intercept view group, then do not intercept touch in the view group.
     * This is useful when putting a horizontal scroll view in a {@link Scrollable}.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
