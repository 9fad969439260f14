package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platform list: the platforms this app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
