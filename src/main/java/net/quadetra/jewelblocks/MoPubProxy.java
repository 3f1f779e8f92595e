/*
 * Connects a Cocos2d-x game to the MoPub ad SDK on Android for one banner, two independent
 * interstitials and one rewarded video. Native code calls the static ...JNI methods, which forward
 * to the proxy the constructor stored, and do nothing or return false while none exists. Most of
 * the work is posted to the UI thread with runOnUiThread, and each SDK event that native code must
 * see is posted back with runOnGLThread. Interstitials and the reward video reload themselves
 * after being dismissed or closed, and retry on a timer after a failed load. The host activity
 * forwards its lifecycle through onPause, onResume, onStop and onDestroy, and context_ must be a
 * Cocos2dxActivity for the casts to work.
 */
package net.quadetra.jewelblocks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;

import java.util.HashMap;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class MoPubProxy {
    private static final String DEBUG_TAG = "MoPubProxy";
    /**
     * The static target of every JNI entry point. Only the constructor assigns it, so calls always
     * reach the most recently constructed proxy, and they are ignored while it is null.
     */
    private static MoPubProxy instance_;
    /**
     * Cast to Activity for UI work and to Cocos2dxActivity for GL-thread callbacks; a context of
     * any other type makes those casts throw.
     */
    private Context context_ = null;
    /**
     * Set true by onInterstitialLoaded and false when a load starts or fails; readiness checks ask
     * interstitialAds_.isReady() instead of reading this flag.
     */
    private boolean isInterstitialLoaded_ = false;
    /**
     * The same load-state flag as isInterstitialLoaded_, kept for the warm start up interstitial.
     */
    private boolean isWarmStartUpInterstitialLoaded_ = false;
    private MoPubInterstitial interstitialAds_ = null;
    private MoPubInterstitial warmStartUpInterstitialAds_ = null;
    /**
     * The visibility the game last asked for. onBannerLoaded reads it to reapply show or hide once
     * an ad arrives.
     */
    private boolean isBannerAdsViewShown_ = false;
    private MoPubView bannerView_ = null;
    /**
     * The ad unit used when the banner view is first created; while it is null,
     * tryToShowBannerAdsView returns at once and no banner is built.
     */
    private String bannerID_ = null;
    /**
     * Full-screen container added over the activity content. Moving its Y coordinate is how the
     * banner is positioned vertically.
     */
    private FrameLayout bannerViewFrameLayout_ = null;
    private boolean isRewardAdsLoaded_ = false;
    /**
     * Set on the UI thread by initializeRewardVideo; every reward load, show and readiness check
     * uses this value.
     */
    private String rewardVideoAdsID_ = "";
    /**
     * Registered once the SDK finishes initializing, and unregistered and cleared in onDestroy.
     */
    ImpressionListener impressionListener_ = null;

    /**
     * Each new proxy replaces the static instance, so a recreated activity needs a new proxy for
     * JNI calls to reach it.
     */
    public MoPubProxy(Context context) {
        instance_ = this;
        this.context_ = context;
    }

    /**
     * onPause, onResume and onStop pass the host activity's lifecycle on to MoPub, each casting
     * context_ to Activity.
     */
    public void onPause()
    {
        MoPub.onPause((Activity)context_);
    }

    public void onResume()
    {
        MoPub.onResume((Activity)context_);
    }

    public void onStop()
    {
        MoPub.onStop((Activity)context_);
    }

    /**
     * Unregisters the impression logger and destroys the banner view and both interstitials, if
     * they were created.
     */
    public void onDestroy()
    {
        // Clearing the field after removal means a second onDestroy call does not try to remove
        // the listener again.
        if (null != impressionListener_) {
            ImpressionsEmitter.removeListener(impressionListener_);
            impressionListener_ = null;
        }

        if (null != bannerView_) {
            bannerView_.destroy();
        }

        if (null != interstitialAds_) {
            interstitialAds_.destroy();
        }

        if (null != warmStartUpInterstitialAds_) {
            warmStartUpInterstitialAds_.destroy();
        }
    }

    /**
     * The id given here becomes the ad unit of the SDK configuration builder. It is separate from
     * the banner id stored by initializeBannerJNI.
     */
    public static void initializeJNI (String bannerID)
    {
        if (instance_ != null)
        {
            instance_.initializeSDK(bannerID);
        }
    }

    /**
     * Initializer entry points return as soon as their work is posted to the UI thread, so the ad
     * object may not exist yet when they return.
     */
    public static void initializeInterstitialJNI (String interstitialID)
    {
        if (instance_ != null)
        {
            instance_.initializeInterstitialAds(interstitialID);
        }
    }

    public static void initializeWarmStartUpInterstitialJNI (String interstitialID)
    {
        if (instance_ != null)
        {
            instance_.initializeWarmStartUpInterstitialAds(interstitialID);
        }
    }

    /**
     * Unlike the other initializers, this one runs synchronously: it only records the banner id on
     * the calling thread.
     */
    public static void initializeBannerJNI (String bannerID)
    {
        if (instance_ != null)
        {
            instance_.initializeBannerAds(bannerID);
        }
    }

    /**
     * Readiness queries run on whichever thread calls them, not on the UI thread. They report
     * false when no proxy exists or the ad object has not been created yet.
     */
    public static boolean isInterstitialAdsReadyToShowJNI ()
    {
        if (instance_ != null)
        {
            return instance_.isInterstitialAdsReadyToShow();
        }

        return false;
    }

    public static boolean isWarmStartUpInterstitialAdsReadyToShowJNI ()
    {
        if (instance_ != null)
        {
            return instance_.isWarmStartUpInterstitialAdsReadyToShow();
        }

        return false;
    }

    public static void initializeRewardVideoJNI (String rewardVideoID)
    {
        if (instance_ != null)
        {
            instance_.initializeRewardVideo(rewardVideoID);
        }
    }

    public static boolean isRewardAdsReadyToShowJNI ()
    {
        if (instance_ != null)
        {
            return instance_.isRewardAdsReadyToShow();
        }

        return false;
    }

    /**
     * The show entry points re-check readiness on the UI thread, so a show requested while nothing
     * is loaded is dropped rather than queued.
     */
    public static void tryToShowRewardAdsJNI ()
    {
        if (instance_ != null)
        {
            instance_.tryToShowRewardAds();
        }
    }

    public static void tryToShowInterstitialAdsJNI ()
    {
        if (instance_ != null)
        {
            instance_.tryToShowInterstitialAds();
        }
    }

    public static void tryToShowWarmStartUpInterstitialAdsJNI ()
    {
        if (instance_ != null)
        {
            instance_.tryToShowWarmStartUpInterstitialAds();
        }
    }

    /**
     * Creates and loads the banner on its first call, and on every call makes it visible and
     * repositions it.
     */
    public static void tryToShowBannerAdsViewJNI ()
    {
        if (instance_ != null)
        {
            instance_.tryToShowBannerAdsView();
        }
    }

    public static void tryToHideBannerAdsViewJNI ()
    {
        if (instance_ != null)
        {
            instance_.tryToHideBannerAdsView();
        }
    }

    /**
     * Re-shows an existing banner without repositioning it; it does nothing if the banner has
     * never been created.
     */
    public static void showBannerAdsViewIfHiddenJNI ()
    {
        if (instance_ != null)
        {
            instance_.showBannerAdsViewIfHidden();
        }
    }

    /**
     * Initializes AppLovin first and then MoPub, both on the UI thread. Any exception is printed
     * and swallowed, and in that case nativeOnMopubSDKInitialized is never sent, because only the
     * initialization listener sends it.
     */
    private void initializeSDK(final String bannerID) {
        Log.d(DEBUG_TAG, "initialize mopub sdk:" + bannerID);

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLovinSdk.initializeSdk(context_);

                    HashMap<String, String> extras = new HashMap<>();
                    // The extras map is attached only to the Google Play Services adapter, keyed
                    // by that adapter's class name.
                    extras.put("npa", "1");

                    SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(bannerID);
                    configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);
                    configBuilder.withMediatedNetworkConfiguration(
                            GooglePlayServicesAdapterConfiguration.class.getName(),
                            extras);
                    MoPub.initializeSdk(context_, configBuilder.build(), initSdkListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When initialization finishes, the listener registers an impression logger and then notifies
     * native code on the GL thread. Each step has its own try, so a failure to register the logger
     * does not block the notification.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d(DEBUG_TAG, "Mopub sdk initialized.");

                try {
                    impressionListener_ = new ImpressionListener() {
                        @Override
                        public void onImpression(final String adUnitId, final ImpressionData impressionData) {
                            Log.i("ILRD", "impression for adUnitId= " + adUnitId);
                            // A null impression is logged only as a warning. Otherwise the JSON is
                            // pretty-printed with an indent of 2, and a formatting error is logged
                            // instead of thrown.
                            if (null == impressionData) {
                                Log.w("ILRD", "impression data not available for adUnitId= " + adUnitId);
                            } else {
                                try {
                                    Log.i("ILRD", "impression data adUnitId= " + adUnitId + "data=\n" + impressionData.getJsonRepresentation().toString(2));
                                } catch (JSONException e) {
                                    Log.e("ILRD", "Can't format impression data. e=" + e.toString());
                                }
                            }
                        }
                    };
                    ImpressionsEmitter.addListener(impressionListener_);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Inform cocos2dx that mopub sdk is initialized.
                ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeOnMopubSDKInitialized();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Creates the main interstitial on the UI thread, attaches a listener that keeps it loaded,
     * and starts the first load. The cycle is load, then loaded, shown, dismissed and reload; a
     * failure instead schedules another load after a delay.
     */
    private void initializeInterstitialAds(final String interstitialID){
        Log.d(DEBUG_TAG, "initialize interstitial:" + interstitialID);

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    interstitialAds_ = new MoPubInterstitial((Activity)context_, interstitialID);
                    interstitialAds_.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial)
                        {
                            isInterstitialLoaded_ = true;
                            Log.d(DEBUG_TAG, "[interstitial] ads is loaded.");
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
                        {
                            isInterstitialLoaded_ = false;
                            Log.d(DEBUG_TAG, "[interstitial] ads failed to load.");

                            // Retry loading after a delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    loadInterstitialAds();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial)
                        {
                            Log.d(DEBUG_TAG, "[interstitial] ads shown.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsDisplayed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial)
                        {
                            Log.d(DEBUG_TAG, "[interstitial] ads clicked.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsClicked();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial)
                        {
                            Log.d(DEBUG_TAG, "[interstitial] ads dismissed.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnInterstitialAdsWasHidden();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // The reload starts at once on this thread, so it can begin before
                            // native code has handled the hidden notification posted just above.
                            loadInterstitialAds();
                        }
                    });

                    // The first load; later loads come only from the dismiss and failure
                    // callbacks.
                    loadInterstitialAds();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works the same way as initializeInterstitialAds, but with its own ad object, flag, retry and
     * native callbacks, so the two interstitials load and show independently.
     */
    private void initializeWarmStartUpInterstitialAds(final String interstitialID) {
        Log.d(DEBUG_TAG, "initialize warm start up interstitial:" + interstitialID);

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    warmStartUpInterstitialAds_ = new MoPubInterstitial((Activity)context_, interstitialID);
                    warmStartUpInterstitialAds_.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            isWarmStartUpInterstitialLoaded_ = true;
                            Log.d(DEBUG_TAG, "[warm_interstitial] ads is loaded.");
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            isWarmStartUpInterstitialLoaded_ = false;
                            Log.d(DEBUG_TAG, "[warm_interstitial] ads failed to load.");

                            // Retry loading after a delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    loadWarmStartUpInterstitialAds();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial) {
                            Log.d(DEBUG_TAG, "[warm_interstitial] ads shown.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnWarmStartUpInterstitialAdsDisplayed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial) {
                            Log.d(DEBUG_TAG, "[warm_interstitial] ads clicked.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnWarmStartUpInterstitialAdsClicked();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            Log.d(DEBUG_TAG, "[warm_interstitial] ads dismissed.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnWarmStartUpInterstitialAdsWasHidden();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Reloads after dismissal so that the next warm start up show has an
                            // ad ready.
                            loadWarmStartUpInterstitialAds();
                        }
                    });

                    loadWarmStartUpInterstitialAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only after interstitialAds_ exists, from its initializer and its listener. The flag
     * is cleared first so it stays false until onInterstitialLoaded fires.
     */
    private void loadInterstitialAds()
    {
        isInterstitialLoaded_ = false;
        interstitialAds_.load();
    }

    /**
     * Has the same precondition as loadInterstitialAds, applied to warmStartUpInterstitialAds_.
     */
    private void loadWarmStartUpInterstitialAds() {
        isWarmStartUpInterstitialLoaded_ = false;
        warmStartUpInterstitialAds_.load();
    }

    private boolean isInterstitialAdsReadyToShow() {
        Log.d(DEBUG_TAG, "is interstitial ads ready to show?");

        // The null check makes a query sent before the UI thread has created the interstitial
        // return false instead of throwing.
        return (interstitialAds_ != null) && interstitialAds_.isReady();
    }

    private boolean isWarmStartUpInterstitialAdsReadyToShow() {
        Log.d(DEBUG_TAG, "is warm start up interstitial ads ready to show?");

        return (warmStartUpInterstitialAds_ != null) && warmStartUpInterstitialAds_.isReady();
    }

    /**
     * Readiness is checked at the moment the UI thread runs the show, not when the request was
     * made.
     */
    private void tryToShowInterstitialAds()
    {
        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d(DEBUG_TAG, "try to show interstitial ads.");

                    // show interstitial ads when ready
                    if (isInterstitialAdsReadyToShow())
                    {
                        interstitialAds_.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the warm start up interstitial only if it is ready when the UI thread runs this;
     * otherwise nothing happens.
     */
    private void tryToShowWarmStartUpInterstitialAds() {
        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(DEBUG_TAG, "try to show warm start up interstitial ads.");

                    // show interstitial ads when ready
                    if (isWarmStartUpInterstitialAdsReadyToShow()) {
                        warmStartUpInterstitialAds_.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only stores the id. No view is created and nothing loads until the first
     * tryToShowBannerAdsView.
     */
    private void initializeBannerAds(final String bannerID) {
        Log.d(DEBUG_TAG, "[banner] initialize:" + bannerID);

        bannerID_ = bannerID;
    }

    /**
     * The null check runs on the calling thread, so a show requested before initializeBannerAds
     * has stored an id is ignored rather than deferred.
     */
    private void tryToShowBannerAdsView() {
        if (null == bannerID_) return;

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(DEBUG_TAG, "[banner] show ads view.");

                    // The view is created only once. Native code is told that initialization has
                    // started, but the ad itself arrives later through onBannerLoaded.
                    if (null == bannerView_) {
                        createBannerAdsView();

                        // Tell cocos2d-x that the banner view has started initializing.
                        ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    nativeOnBannerStartInitialize();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    bannerView_.setVisibility(View.VISIBLE);

                    // Adjust the Y position
                    float topYPositionProportionInHeight = nativeGetBannerAdsTopYPositionProportionInHeight();

                    View decorView = ((Activity)context_).getWindow().getDecorView();
                    // The decor view's height is 0 before the window has been laid out, which
                    // makes targetYPos 0 and places the banner at the top.
                    float viewHeight = decorView.getHeight();
                    // The proportion is measured up from the bottom to the banner's top edge. For
                    // example, with height 1920 and proportion 0.25, Y = 1920 × 0.75 = 1440. A
                    // proportion of 1 gives Y = 0, at the top.
                    float targetYPos = viewHeight * (1 - topYPositionProportionInHeight);
                    bannerViewFrameLayout_.setY(targetYPos);

                    // Layout is requested on the banner and on its RelativeLayout parent so the
                    // new visibility and position take effect.
                    bannerView_.requestLayout();
                    ViewGroup parent = ((ViewGroup)bannerView_.getParent());
                    if (null != parent) {
                        parent.requestLayout();
                    }

                    // Records the request so that a later onBannerLoaded reapplies the shown
                    // state.
                    isBannerAdsViewShown_ = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the hierarchy: a full-screen FrameLayout over the activity content, holding a
     * RelativeLayout, which holds the banner placed with ALIGN_PARENT_TOP and CENTER_IN_PARENT
     * rules. The size and ad unit are set before loadAd, and it runs only on the UI thread, from
     * tryToShowBannerAdsView.
     */
    private void createBannerAdsView() {

        bannerView_ = new MoPubView(context_);
        bannerView_.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        bannerView_.setAdUnitId(bannerID_);

        bannerViewFrameLayout_ = new FrameLayout(context_);

        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity)context_).addContentView(bannerViewFrameLayout_, frameLayoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(context_);
        bannerViewFrameLayout_.addView(relativeLayout);

        RelativeLayout.LayoutParams bannerAdsLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAdsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerAdsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(bannerView_,bannerAdsLayoutParams);

        bannerView_.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView bannerView) {
                Log.d(DEBUG_TAG, "[banner] loaded.");

                // Reapplies the last requested visibility. A banner hidden before its ad arrived
                // stays hidden, and a shown one is positioned again, with the work posted back to
                // the UI thread.
                if (instance_ != null)
                {
                    if (isBannerAdsViewShown_)
                    {
                        instance_.tryToShowBannerAdsView();
                    }
                    else
                    {
                        instance_.tryToHideBannerAdsView();
                    }
                }

                ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeOnBannerAdsIsLoaded();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
                Log.d(DEBUG_TAG , "[banner] ads failed to load.");
            }

            @Override
            public void onBannerExpanded(MoPubView bannerView) {
                Log.d(DEBUG_TAG , "[banner] ads expanded.");
            }

            @Override
            public void onBannerClicked(MoPubView bannerView) {
                Log.d(DEBUG_TAG , "[banner] ads clicked.");

                ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeOnBannerAdsClicked();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onBannerCollapsed(MoPubView bannerView) {
                Log.d(DEBUG_TAG, "[banner] ads collapsed.");
            }
        });

        bannerView_.loadAd();
    }

    /**
     * Only makes the banner invisible. It stays in the layout and keeps its ad, so showing it
     * again needs no reload. Does nothing when the banner still does not exist once the UI thread
     * runs the hide, so a hide that follows a pending show still applies.
     */
    private void tryToHideBannerAdsView()
    {
        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, after any earlier posted show has already created the
                // banner.
                if (null == bannerView_) return;

                try{
                    // Clearing the flag before hiding means a later onBannerLoaded keeps the
                    // banner invisible.
                    isBannerAdsViewShown_ = false;
                    Log.d(DEBUG_TAG, "[banner] hide ads view.");
                    bannerView_.setVisibility(View.INVISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the hide, this checks for the banner on the calling thread, so a call made while a
     * first show is still pending does nothing.
     */
    private void showBannerAdsViewIfHidden()
    {
        if (null == bannerView_) return;

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.d(DEBUG_TAG, "[banner] show banner view if hidden.");
                    // Only changes visibility and the flag; the position and layout set by
                    // tryToShowBannerAdsView are left as they were.
                    bannerView_.setVisibility(View.VISIBLE);
                    isBannerAdsViewShown_ = true;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the ad unit and installs the rewarded-video listener on the UI thread, then starts
     * the first load. The listener is set through a static MoPubRewardedVideos call rather than on
     * an ad object.
     */
    private void initializeRewardVideo(final String rewardVideoID)
    {
        Log.d(DEBUG_TAG, "initialize rewardVideo:" + rewardVideoID);

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    rewardVideoAdsID_ = rewardVideoID;
                    MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                        @Override
                        public void onRewardedVideoCompleted(Set<String> idSet, MoPubReward reward) {
                            Log.d(DEBUG_TAG, "[RewardVideo] get reward.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnGetRewardOfVideoAds();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onRewardedVideoClosed(String adUnitId) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads closed.");

                            ((Cocos2dxActivity)context_).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        nativeOnRewardAdsIsClosed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Reloads after close so the next show can be served; native code is
                            // notified first, on the GL thread.
                            loadRewardAds();
                        }

                        @Override
                        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads failed to load.");

                            isRewardAdsLoaded_ = false;

                            // Retries after 50000 ms, five times the interstitial delay, and
                            // reschedules after each failure.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    loadRewardAds();
                                }
                            }, 50000);
                        }

                        @Override
                        public void onRewardedVideoClicked(String adUnitId) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads clicked.");
                        }

                        @Override
                        public void onRewardedVideoStarted(String adUnitId) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads started.");
                        }

                        @Override
                        public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads failed to play back.");
                        }

                        @Override
                        public void onRewardedVideoLoadSuccess(String adUnitId) {
                            Log.d(DEBUG_TAG, "[RewardVideo] ads loaded.");

                            isRewardAdsLoaded_ = true;
                        }
                    });

                    loadRewardAds();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Readiness is re-checked on the UI thread, and when no video is available the request is
     * dropped.
     */
    private void tryToShowRewardAds()
    {
        Log.d(DEBUG_TAG, "[RewardVideo] try to show ads");

        ((Activity)context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if (isRewardAdsReadyToShow())
                    {
                        MoPubRewardedVideos.showRewardedVideo(rewardVideoAdsID_);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the UI-thread initializer and from listener callbacks, after rewardVideoAdsID_
     * has been set.
     */
    private void loadRewardAds()
    {
        Log.d(DEBUG_TAG, "[RewardVideo] start loading.");

        isRewardAdsLoaded_ = false;
        MoPubRewardedVideos.loadRewardedVideo(rewardVideoAdsID_);
    }

    private boolean isRewardAdsReadyToShow()
    {
        Log.d(DEBUG_TAG, "is reward ads ready to show?");

        // Asks the SDK directly, so the answer does not depend on isRewardAdsLoaded_.
        return MoPubRewardedVideos.hasRewardedVideo(rewardVideoAdsID_);
    }

    ////////////////////////////
    /// Implemented in native (Cocos2d-x) code
    ////////////////////////////

    private static native void nativeOnMopubSDKInitialized();
    /**
     * Returns the fraction used by tryToShowBannerAdsView to place the banner's top edge, and is
     * called directly on the UI thread.
     */
    private static native float nativeGetBannerAdsTopYPositionProportionInHeight();
    /**
     * The native callbacks below are posted through runOnGLThread.
     */
    private static native void nativeOnInterstitialAdsDisplayed();
    private static native void nativeOnInterstitialAdsWasHidden();
    private static native void nativeOnInterstitialAdsClicked();
    private static native void nativeOnWarmStartUpInterstitialAdsDisplayed();
    private static native void nativeOnWarmStartUpInterstitialAdsWasHidden();
    private static native void nativeOnWarmStartUpInterstitialAdsClicked();
    private static native void nativeOnGetRewardOfVideoAds();
    private static native void nativeOnRewardAdsIsClosed();
    /**
     * Sent once for each banner view created, before any ad has loaded.
     */
    private static native void nativeOnBannerStartInitialize();
    /**
     * Sent after each onBannerLoaded, once the last requested visibility has been reapplied.
     */
    private static native void nativeOnBannerAdsIsLoaded();
    private static native void nativeOnBannerAdsClicked();
}
