// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no registry
// here serves: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so show does nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
