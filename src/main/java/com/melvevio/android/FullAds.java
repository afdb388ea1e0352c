package com.melvevio.android;

/**
 * A full-screen ad: load it ahead, show it later; the listener hears when it is closed.
 */
public interface FullAds {
    void load();

    void show();

    void setListener(Listener listener);

    interface Listener {
        void onClosed();
    }
}
