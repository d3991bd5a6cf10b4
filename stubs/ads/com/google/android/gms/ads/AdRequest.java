/*
 * Stand-in for the mobile ads SDK's ad request (an outside service that can't be had here).
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
