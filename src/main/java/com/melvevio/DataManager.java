package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved data, kept in the libGDX preferences of the given name; every change is written at once.
 */
public class DataManager {
    private final Preferences prefs;

    public DataManager(String name) {
        prefs = Gdx.app.getPreferences(name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value).flush();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    public void saveInt(String key, int value) {
        prefs.putInteger(key, value).flush();
    }
}
