/*
 * Static holder of the process's data pool and command runner. dp is null until init, and each
 * init replaces it with a pool reloaded from the appKey preferences.
 */
package cn.net.liantigou.pdu;

import android.content.Context;

/**
 * pdu框架入口：数据池与命令执行器。
 */
public class Pdu {

    /**
     * 数据池，init之后可用。
     */
    public static DataPool dp;

    /**
     * 命令执行器。
     */
    public static Cmd cmd = new Cmd();

    /**
     * 数据池保存在以appKey命名的SharedPreferences中，应用重启后仍在。
     */
    public static void init(Context context, String appKey, String version, String unitFolderPath) {
        dp = new DataPool(context.getSharedPreferences(appKey, Context.MODE_PRIVATE));
    }
}
