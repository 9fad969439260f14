package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for the UMeng share SDK's UMShareAPI: the one instance of the share service.
 */
public class UMShareAPI {

    private static UMShareAPI api;

    public static UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }
}
