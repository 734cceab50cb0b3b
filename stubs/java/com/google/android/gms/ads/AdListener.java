// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which no registry here
// serves.
package com.google.android.gms.ads;

/**
 * Told of an ad's loading; as no ad ever loads, the stand-ins never call it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
