/*
 * Scroll state passed to onUpOrCancelMotionEvent: stopped, up or down.
 */
package com.valnoren.quotes.life.librari;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
