package com.dorverio.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A process-wide holder for at most one preloaded interstitial ad.
 */
public class AdHolder {

    private static AdHolder instance;
    private Context context;
    private static InterstitialAd mInterstitialAd;

    private AdHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns null until getInstance(Context) has been called.
     */
    public static AdHolder getInstance() { return instance; }

    /**
     * The first context passed is kept, and later calls ignore their argument.
     */
    public static AdHolder getInstance(Context context) {

        try {

            if (instance == null) {
                instance = new AdHolder(context);
            }

            return instance;
        } catch (Exception e) {
        }

        return null;
    }

    public void loadAd() {

        // A loaded ad that has not yet been shown is kept, and no new request is made.
        if (mInterstitialAd != null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // On failure the reference stays null, so the next loadAd call requests again.
        InterstitialAd.load(context,"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Returns true when a loaded ad was handed to show, and false when none is loaded. The
     * callback is set before show so that the shown or failed event clears the reference.
     */
    public boolean showAd(Activity context) {

        if (mInterstitialAd != null) {

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Clear the reference so the next loadAd requests a new ad.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Clear the reference so the same ad is not shown a second time.
                    mInterstitialAd = null;
                    // After this, loadAd must be called again before another ad can be shown.
                    Log.d("TAG", "The ad was shown.");
                }
            });
            mInterstitialAd.show(context);

            return true;
        }

        return false;
    }
}
