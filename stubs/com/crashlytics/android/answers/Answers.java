// Stand-in for the Answers kit (com.crashlytics.android.answers.Answers). The real kit sends events
// to Fabric's servers, which can't be reached from here; this one logs them.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final String TAG = "Answers";

    /**
     * The kit that Fabric.with registered, or null before that.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.d(TAG, "logPurchase: " + event);
    }
}
