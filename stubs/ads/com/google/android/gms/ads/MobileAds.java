/*
 * Stand-in for the mobile ads SDK's entry point (an outside service that can't be had here).
 * Initializing it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
