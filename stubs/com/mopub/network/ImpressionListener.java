// Stand-in for MoPub's impression listener (com.mopub.network.ImpressionListener).
package com.mopub.network;

public interface ImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
