/*
 * Empty subclass that reuses Umeng's Sina Weibo share callback activity unchanged.
 */
package cn.net.sylera.shikaobang.hainan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
