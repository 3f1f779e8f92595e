// Stand-in for MoPub's rewarded videos (com.mopub.mobileads.MoPubRewardedVideos). No ad server is
// reached: a load reports success (failure for an empty ad unit id), and a show reports started,
// passes an impression, reports completed with the reward and then closed. Callbacks come on the
// main thread, to the one listener set last.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.network.ImpressionsEmitter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final String TAG = "MoPub";
    private static final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private static final Set<String> loadedAdUnitIds_ = new HashSet<>();
    private static MoPubRewardedVideoListener listener_ = null;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        listener_ = listener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        Log.d(TAG, "[rewarded] loadRewardedVideo: " + adUnitId);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener_.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    loadedAdUnitIds_.add(adUnitId);
                    listener_.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedAdUnitIds_.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        Log.d(TAG, "[rewarded] showRewardedVideo: " + adUnitId);
        if (!loadedAdUnitIds_.remove(adUnitId)) {
            return;
        }
        final MoPubReward reward = new MoPubReward("reward", 1);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                listener_.onRewardedVideoStarted(adUnitId);
                ImpressionsEmitter.send(adUnitId);
                Log.d(TAG, "[rewarded] reward: " + reward);
                listener_.onRewardedVideoCompleted(Collections.singleton(adUnitId), reward);
                listener_.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
