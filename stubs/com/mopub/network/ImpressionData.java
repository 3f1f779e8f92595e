// Stand-in for MoPub's impression-level data (com.mopub.network.ImpressionData).
package com.mopub.network;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Its JSON holds only the ad unit id, under adunit_id.
 */
public class ImpressionData {
    private final String adUnitId_;

    public ImpressionData(String adUnitId) {
        adUnitId_ = adUnitId;
    }

    public JSONObject getJsonRepresentation() {
        return new JSONObject(Collections.singletonMap("adunit_id", adUnitId_));
    }
}
