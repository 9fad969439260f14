/*
 * Logs at error level under the tag "skb", which the tests read back.
 */
package cn.net.eldatia.liantigou.futures.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "skb";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
