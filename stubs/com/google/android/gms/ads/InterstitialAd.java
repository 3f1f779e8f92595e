// Stand-in for Google Mobile Ads' interstitial (com.google.android.gms.ads.InterstitialAd). No ad
// server is reached: a load reports loaded (failed for an empty ad unit id), and a show reports
// opened and then closed, as a person closing the ad would. Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "MobileAds";
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private final Context context_;
    private String adUnitId_ = null;
    private AdListener adListener_ = null;
    private boolean isLoaded_ = false;

    public InterstitialAd(Context context) {
        context_ = context;
    }

    public void setAdUnitId(String adUnitId) {
        adUnitId_ = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        adListener_ = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "[interstitial] loadAd: " + adUnitId_ + " context=" + context_);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId_ == null || adUnitId_.isEmpty()) {
                    adListener_.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    isLoaded_ = true;
                    adListener_.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        Log.d(TAG, "[interstitial] show: " + adUnitId_ + " loaded=" + isLoaded_);
        if (!isLoaded_) {
            return;
        }
        isLoaded_ = false;
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                adListener_.onAdOpened();
                adListener_.onAdClosed();
            }
        });
    }
}
