/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never loads an ad. */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
