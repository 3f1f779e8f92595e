// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView). No ad server is
// reached: a load reports loaded on the main thread (failed for an empty ad unit id).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "MobileAds";
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private AdSize adSize_ = null;
    private String adUnitId_ = null;
    private AdListener adListener_ = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        adSize_ = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        adUnitId_ = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        adListener_ = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "[banner] loadAd: " + adUnitId_ + " size=" + adSize_);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId_ == null || adUnitId_.isEmpty()) {
                    adListener_.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener_.onAdLoaded();
                }
            }
        });
    }
}
