// Stand-in for a Google Analytics tracker: keeps and logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    /** Hits sent so far, each with the screen name set at the time ("screen"). */
    public final List<Map<String, String>> hits = new ArrayList<>();
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("screen", screenName);
        hits.add(hit);
        Log.i("Tracker", trackingId + " hit " + hit);
    }
}
