/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never loads an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view where the native ad would show. */
public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
