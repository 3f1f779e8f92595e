// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric). The real one starts kits that report
// to Fabric's servers, which can't be reached from here; this one registers the kits and logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton_ = null;
    private final Kit[] kits_;

    private Fabric(Kit[] kits) {
        kits_ = kits;
    }

    public static Fabric with(Fabric fabric) {
        singleton_ = fabric;
        Log.d(TAG, "with: kits=" + Arrays.toString(fabric.kits_));
        return fabric;
    }

    /**
     * The registered kit of the given class, or null before Fabric.with registered one.
     */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton_ != null) {
            for (Kit kit : singleton_.kits_) {
                if (kitClass.isInstance(kit)) {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final Context context_;
        private Kit[] kits_ = new Kit[0];
        private boolean debuggable_ = false;

        public Builder(Context context) {
            context_ = context;
        }

        public Builder kits(Kit... kits) {
            kits_ = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            debuggable_ = debuggable;
            return this;
        }

        public Fabric build() {
            Log.d(TAG, "build: debuggable=" + debuggable_ + " context=" + context_);
            return new Fabric(kits_);
        }
    }
}
