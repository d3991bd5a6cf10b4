package com.valnoren.quotes.life.librari;

import android.view.View;

/**
 * View property helpers for scroll effects.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
