// Stand-in for MoPub's interstitial (com.mopub.mobileads.MoPubInterstitial). No ad server is
// reached: a load reports loaded (failed for an empty ad unit id), and a show reports shown, passes
// an impression and reports dismissed, as a person closing the ad would. Callbacks come on the
// main thread. Once destroyed, it reports nothing more.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.network.ImpressionsEmitter;

/**
 * Fakes a MoPub interstitial with no network: isReady holds only from a successful load until the
 * next show or destroy, and listener calls come later on the main thread.
 */
public class MoPubInterstitial {
    private static final String TAG = "MoPub";
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private final Activity activity_;
    private final String adUnitId_;
    private InterstitialAdListener listener_ = null;
    private boolean isReady_ = false;
    private boolean isDestroyed_ = false;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        activity_ = activity;
        adUnitId_ = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        listener_ = listener;
    }

    public void load() {
        Log.d(TAG, "[interstitial] load: " + adUnitId_ + " activity=" + activity_);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                // A destroy before the posted load runs means no callback.
                if (isDestroyed_) {
                    return;
                }
                if (adUnitId_ == null || adUnitId_.isEmpty()) {
                    listener_.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    isReady_ = true;
                    listener_.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return isReady_;
    }

    public void show() {
        Log.d(TAG, "[interstitial] show: " + adUnitId_ + " ready=" + isReady_);
        if (!isReady_) {
            return;
        }
        isReady_ = false;
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is put on screen: shown, the impression and dismissed come in one task,
                // unlike MoPub, which reports dismissed only once the person closes the ad.
                listener_.onInterstitialShown(MoPubInterstitial.this);
                ImpressionsEmitter.send(adUnitId_);
                listener_.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }

    public void destroy() {
        Log.d(TAG, "[interstitial] destroy: " + adUnitId_);
        isDestroyed_ = true;
        isReady_ = false;
    }
}
