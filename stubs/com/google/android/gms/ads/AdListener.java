/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never loads an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
