/*
 * Puts the given URL on the system clipboard as a plain-text clip labeled "url", replacing the
 * clip that was there, using the clipboard service reached through the activity.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制链接。
 */
public class Paste {

    private final Activity activity;

    public Paste(Activity activity) {
        this.activity = activity;
    }

    public void open(String url) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
    }
}
