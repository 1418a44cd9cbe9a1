/*
 * put picks the typed setter from the runtime class of the value and saves with apply; the getters
 * pass fixed defaults; clear empties the whole file, not only the keys written here.
 */
package com.valrarix.mibai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Missing keys read as "", 0 and false.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(Context context, String fileName, int mode) {
        sp = context.getSharedPreferences(fileName, mode);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else is stored as its toString text, e.g. a Double 1.5 as "1.5", and must
            // be read back with getString; a null value stores a null string, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while reads made right after already see the new
        // value in memory.
        editor.apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
