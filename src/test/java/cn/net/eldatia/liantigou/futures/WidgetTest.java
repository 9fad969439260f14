/*
 * Runs the "openWidget" command on the first unit page. Share with shareType 1 and 0 must open a
 * chooser whose title lists the platforms and whose send intent carries the title, description and
 * link. Options that are not JSON must start nothing and copy nothing. The two share callback
 * screens must finish at once, be exported and run under the app's package.
 */
package cn.net.eldatia.liantigou.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;
import cn.net.sylera.shikaobang.hainan.WBShareActivity;
import cn.net.sylera.shikaobang.hainan.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The widgets a unit page opens through the command "openWidget"; paste is run in UnitPageTest's close test.
 */
public class WidgetTest extends AppTest {

    /**
     * Builds the openWidget param: the widget name plus its options as a JSON string.
     */
    private static String widget(String widget, String options) {
        return new JSONObject().fluentPut("widget", widget).fluentPut("options", options).toJSONString();
    }

    @Test
    public void shareOpensTheShareSheetWithThePlatformsOfItsType() {
        StartupFirstActivity first = openFirst();
        for (int shareType : new int[]{1, 0}) {
            Pdu.cmd.run(first, "openWidget", widget("share", "{\"shareType\":" + shareType
                    + ",\"title\":\"T\",\"description\":\"D\",\"thumbUrl\":\"http://t\",\"shareUrl\":\"http://s\"}"));
            // The share panel is expected as an ACTION_CHOOSER intent whose title is the display
            // list as text, for example "[WEIXIN, WEIXIN_CIRCLE]" for type 1.
            Intent chooser = shadowOf(first).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(shareType == 1 ? "[WEIXIN, WEIXIN_CIRCLE]" : "[WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE]",
                    String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the description, a newline, then the share URL.
            assertEquals("D\nhttp://s", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void widgetOptionsThatAreNotJsonDoNothing() {
        StartupFirstActivity first = openFirst();
        Pdu.cmd.run(first, "openWidget", widget("share", "not json"));
        Pdu.cmd.run(first, "openWidget", widget("paste", "not json"));
        assertNull(shadowOf(first).getNextStartedActivity());
        // No clip was set in this test, so pasted() returns null when paste did nothing.
        assertNull(pasted());
    }

    @Test
    public void shareCallbackScreensStartAndFinishUnderTheAppPackage() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(WBShareActivity.class, WXEntryActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(activity.isFinishing());
            // Being exported lets other apps start these screens.
            assertTrue(activity.getPackageManager().getActivityInfo(new ComponentName(activity, screen), 0).exported);
            assertEquals(BuildConfig.APPLICATION_ID, activity.getPackageName());
        }
    }
}
