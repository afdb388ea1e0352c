// Stand-in for Google Mobile Ads' banner view: a load gives a blank grey banner of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The banner arrives later on the main looper, as a served one would. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            setBackgroundColor(Color.LTGRAY);
            requestLayout();
            listener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (loaded) {
            setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
