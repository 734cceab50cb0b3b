// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which no registry here serves.
package com.google.android.gms.ads;

/**
 * An ad's size; only the banner one is named.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
