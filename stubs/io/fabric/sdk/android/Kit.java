// Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit): what Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
