// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which no registry here
// serves.
package com.google.android.gms.ads;

/**
 * A request for an ad, which the stand-ins never send.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
