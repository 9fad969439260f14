/*
 * Shows a long toast with the given text by posting it to the app's main-thread handler, so
 * callers on any thread may use it.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.widget.Toast;

import cn.net.eldatia.liantigou.futures.SkbApp;

public class Alert {

    /**
     * 在主线程提示，可从任何线程调用。
     */
    public static void open(final String message) {
        SkbApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SkbApp.getmContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
