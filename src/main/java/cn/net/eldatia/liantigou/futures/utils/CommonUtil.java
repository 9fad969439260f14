/*
 * Creates the "image" folder under the app's external files directory and returns its absolute
 * path, and reads the device's ANDROID_ID as the client code.
 */
package cn.net.eldatia.liantigou.futures.utils;

import android.content.Context;
import android.provider.Settings;

import cn.net.eldatia.liantigou.futures.SkbApp;

import java.io.File;

public class CommonUtil {

    /**
     * 创建图片下载目录，返回其路径。
     */
    public static String setImageDownPath() {
        File dir = new File(SkbApp.getmContext().getExternalFilesDir(null), "image");
        // mkdirs returns false if the folder already exists; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 本机的客户端标识。
     */
    public static String getclientcode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
