// Stand-in for MoPub's banner view (com.mopub.mobileads.MoPubView). No ad server is reached: a
// load reports loaded and passes an impression (failed for an empty ad unit id), on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.mopub.network.ImpressionsEmitter;

/**
 * Fakes a MoPub banner with nothing drawn: loadAd posts a main-thread task reporting loaded plus
 * an impression, or failed for a null or empty ad unit id.
 */
public class MoPubView extends View {
    private static final String TAG = "MoPub";
    private final Handler mainHandler_ = new Handler(Looper.getMainLooper());
    private MoPubAdSize adSize_ = null;
    private String adUnitId_ = null;
    private BannerAdListener listener_ = null;

    public enum MoPubAdSize {
        HEIGHT_50
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdSize(MoPubAdSize adSize) {
        adSize_ = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        adUnitId_ = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        listener_ = listener;
    }

    public void loadAd() {
        Log.d(TAG, "[banner] loadAd: " + adUnitId_ + " size=" + adSize_);
        mainHandler_.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId_ == null || adUnitId_.isEmpty()) {
                    listener_.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    listener_.onBannerLoaded(MoPubView.this);
                    ImpressionsEmitter.send(adUnitId_);
                }
            }
        });
    }

    public void destroy() {
        Log.d(TAG, "[banner] destroy: " + adUnitId_);
        // Only drops a queued load that has not run yet.
        mainHandler_.removeCallbacksAndMessages(null);
    }
}
