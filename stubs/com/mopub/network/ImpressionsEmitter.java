// Stand-in for MoPub's impression emitter (com.mopub.network.ImpressionsEmitter): the stand-in ads
// pass each shown ad's impression to the listeners registered here.
package com.mopub.network;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsEmitter {
    private static final List<ImpressionListener> listeners_ = new ArrayList<>();

    public static void addListener(ImpressionListener listener) {
        listeners_.add(listener);
    }

    public static void removeListener(ImpressionListener listener) {
        listeners_.remove(listener);
    }

    public static void send(String adUnitId) {
        for (ImpressionListener listener : new ArrayList<>(listeners_)) {
            listener.onImpression(adUnitId, new ImpressionData(adUnitId));
        }
    }
}
