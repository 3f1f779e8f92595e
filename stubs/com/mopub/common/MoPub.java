// Stand-in for the MoPub SDK (com.mopub.common.MoPub). MoPub's ad servers can't be reached from
// here: it logs the calls, and its initialization reports finished on the main thread.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPub {
    private static final String TAG = "MoPub";

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        Log.d(TAG, "initializeSdk: " + configuration + " context=" + context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFinished();
            }
        });
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause: " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume: " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop: " + activity);
    }
}
