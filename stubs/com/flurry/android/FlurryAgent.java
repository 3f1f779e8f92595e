// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent). The real client sends
// sessions to Flurry's servers, which can't be reached from here; this one logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Only logs its calls: unlike Flurry, build starts no agent and installs no crash capture, and the
 * session calls send nothing.
 */
public final class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void onStartSession(Context context) {
        Log.d(TAG, "onStartSession: " + context);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession: " + context);
    }

    public static class Builder {
        private boolean logEnabled_ = false;
        private boolean captureUncaughtExceptions_ = false;
        private long continueSessionMillis_ = 0;

        public Builder withLogEnabled(boolean logEnabled) {
            logEnabled_ = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            captureUncaughtExceptions_ = captureUncaughtExceptions;
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            continueSessionMillis_ = continueSessionMillis;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.d(TAG, "build: apiKey=" + apiKey + " logEnabled=" + logEnabled_
                    + " captureUncaughtExceptions=" + captureUncaughtExceptions_
                    + " continueSessionMillis=" + continueSessionMillis_ + " context=" + context);
        }
    }
}
