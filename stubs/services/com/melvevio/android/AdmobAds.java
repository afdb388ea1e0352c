// Stand-in for the maker's AdMob interstitial wrapper: a blank ad that closes as soon as it is shown.
package com.melvevio.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdmobAds implements FullAds {
    private static final String TAG = "AdmobAds";
    private final String adUnitId;
    private Listener listener;
    private boolean loaded;
    private int shown;

    public AdmobAds(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void load() {
        loaded = true;
        Log.i(TAG, "loaded " + adUnitId);
    }

    /** Shows a loaded ad once; it reports itself closed later on the main looper. */
    @Override
    public void show() {
        if (!loaded) {
            Log.i(TAG, "not loaded");
            return;
        }
        loaded = false;
        shown++;
        Log.i(TAG, "shown " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onClosed());
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getShownCount() {
        return shown;
    }
}
