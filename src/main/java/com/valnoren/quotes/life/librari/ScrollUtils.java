package com.valnoren.quotes.life.librari;

import android.graphics.Color;

/**
 * Colour helpers for scroll effects.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * Returns baseColor with its alpha replaced by alpha (0 transparent, 1 opaque).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
