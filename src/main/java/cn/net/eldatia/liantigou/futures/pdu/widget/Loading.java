/*
 * A progress dialog tied to an activity, adding nothing to ProgressDialog itself.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载提示框。
 */
public class Loading extends ProgressDialog {

    public Loading(Activity activity) {
        super(activity);
    }
}
