// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), in the older API that
// AdmobProxy calls. Ad servers can't be reached from here: it logs the calls and plays callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "initialize: " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Log.d(TAG, "getRewardedVideoAdInstance: " + context);
        return new RewardedVideoAd(context);
    }
}
