package cn.net.eldatia.liantigou.futures.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e(PassiveCmdUtil.TAG, msg);
    }
}
