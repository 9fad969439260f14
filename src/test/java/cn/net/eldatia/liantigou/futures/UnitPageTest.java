/*
 * Runs commands on the first unit page through Pdu.cmd and checks what its opener, the launcher,
 * does with the result. "back" with action reload finishes with result 3 and the launcher
 * recreates. "closeUnit" with action cmd finishes with 4 and the launcher runs the handed command.
 * An unknown command is only logged.
 */
package cn.net.eldatia.liantigou.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class UnitPageTest extends AppTest {

    /**
     * Hands the page's result to the launcher that opened it for request 1.
     */
    private void returnToStartup(StartupFirstActivity first, int resultCode) {
        ShadowActivity page = shadowOf(first);
        assertTrue(first.isFinishing());
        assertEquals(resultCode, page.getResultCode());
        // Delivers the page's result to the launcher as Android would for the intent the launcher
        // started.
        shadowOf(startup).receiveResult(first.getIntent(), resultCode, page.getResultIntent());
    }

    @Test
    public void backWithReloadReloadsTheOpener() {
        StartupFirstActivity first = openFirst();
        Pdu.cmd.run(first, "back", "{\"action\":\"reload\",\"options\":\"x\"}");
        returnToStartup(first, 3);
        // No page starts at once: the recreate takes effect only after the main looper is idled.
        assertNull(shadowOf(startup).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // reload("x") recreated the launcher: its onCreate ran again and opened its first unit again
        assertNotNull(shadowOf(startup).getNextStartedActivity());
    }

    @Test
    public void closeUnitHandsItsCmdToTheOpener() {
        StartupFirstActivity first = openFirst();
        String paste = new JSONObject().fluentPut("widget", "paste").fluentPut("options", "{\"url\":\"http://a\"}").toJSONString();
        // The JSON has three levels: closeUnit's options hold a command whose param is the paste
        // widget's own JSON.
        String cmd = new JSONObject().fluentPut("action", "openWidget").fluentPut("param", paste).toJSONString();
        Pdu.cmd.run(first, "closeUnit", new JSONObject().fluentPut("action", "cmd").fluentPut("options", cmd).toJSONString());
        returnToStartup(first, 4);
        assertEquals("http://a", pasted());
    }

    @Test
    public void unknownCmdIsLoggedAndSkipped() {
        StartupFirstActivity first = openFirst();
        // No class in the page's hierarchy declares "fly", so Cmd logs it and the page stays open.
        Pdu.cmd.run(first, "fly", "{\"action\":\"reload\"}");
        assertFalse(first.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("skb").stream().anyMatch(log -> log.msg.equals("unknown cmd: fly")));
    }
}
