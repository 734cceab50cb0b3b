/*
 * Two static helpers load AdMob ads. One builds a banner and adds it to a layout supplied by the
 * caller. The other loads a full-screen interstitial and shows it from its listener as soon as
 * loading finishes, so the ad appears whenever the network answers.
 */
package com.quanobex.worldcup2018.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanobex.worldcup2018.R;

public class AdmobUtility
{
    public static void initBannerAdsOnActivity(Activity activity, View view)
    {
    	AdView mAdView = new AdView(activity);
    	mAdView.setAdSize(AdSize.BANNER);
    	mAdView.setAdUnitId(activity.getResources().getString(R.string.banner_admob_key));

    	// A null view casts to null and skips the ad, so the AdView is built but never added or
    	// loaded; a view that is not a LinearLayout throws ClassCastException here.
    	LinearLayout adLinearLayout = (LinearLayout) view;
		if(adLinearLayout != null)
		{
			adLinearLayout.addView(mAdView);
			// addTestDevice marks the listed device so that it receives test ads instead of live
			// ones.
			final AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();
			mAdView.loadAd(adRequest);
		}
    }
    
    public static void initInterstitialAdMobOnActivity(final Context context, final int type)
    {
    	final InterstitialAd interstitialAd = new InterstitialAd(context);
    	// The type argument only selects which ad unit id the interstitial uses: 1 takes the first
    	// branch and any other value takes the second.
    	if(type == 1)
    		interstitialAd.setAdUnitId("");
    	else
    		interstitialAd.setAdUnitId("");
        // The ad is shown from onAdLoaded, so nothing appears if loading fails, and a caller
        // cannot delay the display.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                interstitialAd.show();
            }
        });
        
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }
}
