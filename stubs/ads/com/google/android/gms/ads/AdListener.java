/*
 * Stand-in for the mobile ads SDK's ad listener (an outside service that can't be had here).
 * The stand-in AdView never calls it, as it loads no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
