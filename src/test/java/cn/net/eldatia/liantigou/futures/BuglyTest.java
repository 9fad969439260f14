/*
 * Calls the handlers SkbApp gives Bugly from background threads. The upgrade listener must show
 * its toast through the main looper, and an uncaught crash must log a " dp " line that holds the
 * client code and the data pool.
 */
package cn.net.eldatia.liantigou.futures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.v;
import com.tencent.bugly.proguard.y;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * What SkbApp hands Bugly, called from Bugly's own threads as Bugly calls it.
 */
public class BuglyTest extends AppTest {

    @Test
    public void upgradeListenerTellsTheUserOnTheMainThread() throws Exception {
        // UpgradeInfo is made from Bugly's own strategy type, with its version and apk parts
        y strategy = new y();
        strategy.e = new v();
        strategy.f = new u();
        strategy.l = new HashMap<String, String>();
        // With null info the expected toast is "没有更新"; with real info it is "正在下载更新，请稍候".
        for (UpgradeInfo info : new UpgradeInfo[]{null, new UpgradeInfo(strategy)}) {
            Thread bugly = new Thread(() -> Beta.upgradeListener.onUpgrade(0, info, false, false));
            bugly.start();
            bugly.join();
            // The toast appears only once the main looper is idled, which shows that the listener
            // posted it instead of showing it on Bugly's thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(info == null ? "没有更新" : "正在下载更新，请稍候", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void crashReportCarriesTheDataPoolAndClientCode() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "client1");
        for (String key : new String[]{"l", "s", "i", "t", "p", "c"}) {
            Pdu.dp.set(key, key + "1");
        }
        // An uncaught exception on a plain thread, so the crash path runs as it would for a real
        // crash.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crash.start();
        crash.join();

        // substring(4) drops the four-character " dp " prefix, leaving the JSON report.
        String dp = ShadowLog.getLogsForTag("skb").stream()
                .filter(log -> log.msg.startsWith(" dp ")).findFirst().get().msg.substring(4);
        JSONObject report = JSON.parseObject(dp);
        assertEquals("client1", report.getString("clientcode"));
        // The report renames some pool keys: "i" is expected under "o" and "t" under "u", while l,
        // s, p and c keep their names.
        assertEquals(JSON.parseObject("{\"l\":\"l1\",\"s\":\"s1\",\"o\":\"i1\",\"u\":\"t1\",\"p\":\"p1\",\"c\":\"c1\"}"),
                report.getJSONObject("dp"));
    }
}
