/*
 * Empty subclass that reuses Umeng's Weixin callback activity, placed in the app id's wxapi
 * package.
 */
package cn.net.sylera.shikaobang.hainan.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
