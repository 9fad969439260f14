package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's PlatformConfig (the SDK is not on Maven Central): keeps the
 * keys each platform is registered with.
 */
public class PlatformConfig {

    public static final Map<SHARE_MEDIA, String[]> configs = new HashMap<SHARE_MEDIA, String[]>();

    public static void setWeixin(String appId, String secret) {
        configs.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, secret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }
}
