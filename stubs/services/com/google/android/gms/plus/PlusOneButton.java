// Stand-in for Google+'s +1 button: a plain view that keeps the URL it is given.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {
    private String url;

    public PlusOneButton(Context context) {
        super(context);
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }

    /** A standard button's 24 dp, not the whole layout. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    public String getUrl() {
        return url;
    }
}
