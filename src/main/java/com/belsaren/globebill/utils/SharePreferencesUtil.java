package com.belsaren.globebill.utils;

import com.belsaren.globebill.App;

/**
 * Stored strings, kept in the same preferences as App.get/App.set.
 */
public class SharePreferencesUtil {

    public static String getString(String key, String defValue) {
        return App.Companion.get(key, defValue);
    }

    public static void saveString(String key, String value) {
        App.Companion.set(key, value);
    }
}
