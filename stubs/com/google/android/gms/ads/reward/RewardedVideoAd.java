// Stand-in for Google Mobile Ads' rewarded video (com.google.android.gms.ads.reward.RewardedVideoAd).
// No ad server is reached: a load reports loaded (failed for an empty ad unit id), and a show plays
// opened, started, completed, the reward and then closed. Callbacks come on the main thread.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final String TAG = "MobileAds";
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private final Context context_;
    private RewardedVideoAdListener listener_ = null;
    private boolean isLoaded_ = false;

    public RewardedVideoAd(Context context) {
        context_ = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        listener_ = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        Log.d(TAG, "[rewarded] loadAd: " + adUnitId + " context=" + context_);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener_.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    isLoaded_ = true;
                    listener_.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded_;
    }

    public void show() {
        Log.d(TAG, "[rewarded] show: loaded=" + isLoaded_);
        if (!isLoaded_) {
            return;
        }
        isLoaded_ = false;
        final RewardItem reward = new RewardItem("reward", 1);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                listener_.onRewardedVideoAdOpened();
                listener_.onRewardedVideoStarted();
                listener_.onRewardedVideoCompleted();
                Log.d(TAG, "[rewarded] reward: " + reward);
                listener_.onRewarded(reward);
                listener_.onRewardedVideoAdClosed();
            }
        });
    }
}
