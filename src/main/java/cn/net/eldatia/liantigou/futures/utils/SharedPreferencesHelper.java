/*
 * Wraps one named, private preferences file and picks the typed getter or setter from the runtime
 * type of the default or the value.
 */
package cn.net.eldatia.liantigou.futures.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取。
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        // Example: a default of 0L reads with getLong and a default of 0 reads with getInt. If a
        // key is stored as one type and read with a default of another type, the Android getter
        // throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any other default, null included, reads as a String; a non-String default fails the
        // cast.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 按值自身的类型保存。
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
