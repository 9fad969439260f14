/*
 * Tests how passive commands, stored in the pool under O + "public" and O + "private", are
 * delivered on the first unit page. Each test writes entries, starts the launcher and its first
 * unit, and learns which command ran from the link it copied. Runs are recorded under "l.<app
 * key>.PassiveCmd.public" as an id and a time in seconds.
 */
package cn.net.eldatia.liantigou.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;

import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.utils.PassiveCmdUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The server's passive commands, put in the data pool as its data arrives, delivered on the unit page.
 */
public class PassiveCmdTest extends AppTest {

    private static final String O = "o." + BuildConfig.MYAPP_KEY + ".";

    /**
     * One day in seconds, since run times and the "reboot" time are stored in seconds.
     */
    private static final long DAY = 86400;

    /**
     * A command for every unit that copies the link "http://id" when it runs.
     */
    private static JSONObject entry(String id, String freq, int pri, long time) {
        JSONObject param = new JSONObject().fluentPut("widget", "paste").fluentPut("options", "{\"url\":\"http://" + id + "\"}");
        return new JSONObject().fluentPut("id", id).fluentPut("unit", "all").fluentPut("freq", freq)
                .fluentPut("pri", pri).fluentPut("time", time)
                .fluentPut("cmd", new JSONObject().fluentPut("cmdType", "openWidget").fluentPut("param", param));
    }

    private static JSONObject privateEntry(String id, int pri, String cat, String subcat, String destroy) {
        // Private entries carry no freq and a time of 1. cat and subcat group them, and destroy
        // names the group removed along with them.
        return entry(id, null, pri, 1).fluentPut("cat", cat).fluentPut("subcat", subcat).fluentPut("destroy", destroy);
    }

    private static void record(String id, long time) {
        JSONArray records = new JSONArray();
        // A time of 0 writes an empty list, so the id has no run. Any other time writes a list
        // holding only this one run, replacing all others.
        if (time > 0) {
            records.add(new JSONObject().fluentPut("id", id).fluentPut("time", time));
        }
        Pdu.dp.set("l." + BuildConfig.MYAPP_KEY + ".PassiveCmd.public", records);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Starts the launcher and its unit page; returns the link the delivered command copied, "" when none ran.
     */
    private String deliver() {
        // Clears the clipboard first so that a start with no command yields "".
        clipboard().setPrimaryClip(ClipData.newPlainText("", ""));
        openFirst();
        return pasted();
    }

    @Test
    public void unitPageDeliversItsDueCommandAndRecordsTheRun() {
        // Unit "exam" does not match startup_first, so this entry's higher pri of 9 does not let
        // it win.
        JSONObject otherUnit = entry("other", "null", 9, 9).fluentPut("unit", "exam");
        Pdu.dp.set(O + "public", new JSONObject().fluentPut("a", entry("a", "1d", 1, 1)).fluentPut("b", otherUnit));
        assertEquals("http://a", deliver());
        assertTrue(PassiveCmdUtil.getInstance().getTime("a") >= now() - 1);

        // A run two days ago makes "1d" due again.
        record("a", now() - 2 * DAY);
        assertEquals("http://a", deliver());
        assertTrue(PassiveCmdUtil.getInstance().getTime("a") >= now() - 1);

        // a new process reads the records back from the data pool
        Pdu.init(RuntimeEnvironment.getApplication(), BuildConfig.MYAPP_KEY, BuildConfig.MYAPP_VERSION, "");
        // The fresh pool reads back the run just recorded, so "1d" is not due yet.
        assertEquals("", deliver());
    }

    @Test
    public void freqIsCheckedAgainstTheRecordedRun() {
        long now = now();
        // Each case is freq, recorded run time (0 for none) and whether the command runs. "null"
        // always runs and "once" runs only without a record. For "1d", a run at now - DAY - 60 is
        // 86460 seconds old and due, while one at now - DAY + 60 is 86340 seconds old and not due.
        Object[][] cases = {
            {"null", now, true}, {"once", 0L, true}, {"once", now, false},
            {"1d", 0L, true}, {"1d", now - DAY - 60, true}, {"1d", now - DAY + 60, false},
            {"2d", 0L, true}, {"2d", now - 2 * DAY - 60, true}, {"2d", now - 2 * DAY + 60, false},
            {"3d", 0L, true}, {"3d", now - 3 * DAY - 60, true}, {"3d", now - 3 * DAY + 60, false},
            // "reboot" runs again when the app started after the recorded run
            {"reboot", now - 60, true}, {"reboot", now + 60, false},
        };
        for (Object[] c : cases) {
            Pdu.dp.set(O + "public", new JSONObject().fluentPut("f", entry("f", (String) c[0], 1, 1)));
            record("f", (Long) c[1]);
            assertEquals(c[0] + " after a run at " + c[1], (Boolean) c[2] ? "http://f" : "", deliver());
        }
    }

    @Test
    public void highestPriThenNewestTimeWins() {
        // pri 2 beats pri 1, so a drops out despite its time of 9. Between b and c, time 5 beats
        // time 1, so c wins.
        Pdu.dp.set(O + "public", new JSONObject().fluentPut("a", entry("a", "null", 1, 9))
                .fluentPut("b", entry("b", "null", 2, 1)).fluentPut("c", entry("c", "null", 2, 5)));
        assertEquals("http://c", deliver());
    }

    @Test
    public void privateCommandIsRemovedWithItsSubcatOrCat() {
        Pdu.dp.set(O + "private", new JSONObject()
                .fluentPut("a", privateEntry("a", 3, "x", "s1", "subcat"))
                .fluentPut("b", privateEntry("b", 2, "x", "s1", "cat"))
                .fluentPut("c", privateEntry("c", 1, "x", "s2", "cat"))
                .fluentPut("d", privateEntry("d", 0, "y", "s3", "cat")));
        // a, with pri 3, runs first; its destroy "subcat" removes every entry of subcat s1, which
        // takes b with it.
        assertEquals("http://a", deliver());
        assertEquals(new HashSet<String>(Arrays.asList("c", "d")), Pdu.dp.getJsonObject(O + "private").keySet());
        // c is now the highest; its destroy "cat" removes every entry of cat x, leaving d of cat
        // y.
        assertEquals("http://c", deliver());
        assertEquals(Collections.singleton("d"), Pdu.dp.getJsonObject(O + "private").keySet());
    }

    @Test
    public void startDropsStaleRecordsAndRebootPrivateCommands() {
        Pdu.dp.set(O + "public", new JSONObject().fluentPut("k", entry("kept", "once", 1, 1)));
        Pdu.dp.set(O + "private", new JSONObject()
                .fluentPut("r", privateEntry("r", 1, "x", "s", "reboot"))
                .fluentPut("p", privateEntry("p", 1, "x", "s", "cat")));
        // Records runs for "kept", which has an entry, and for "gone", which has none.
        PassiveCmdUtil.getInstance().add("kept");
        PassiveCmdUtil.getInstance().add("gone");

        // Only the launcher is created, so no command is delivered. The start prunes records that
        // have no entry and private entries whose destroy is "reboot".
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertTrue(PassiveCmdUtil.getInstance().getTime("kept") > 0);
        // A missing record reads as time 0.
        assertEquals(0, (long) PassiveCmdUtil.getInstance().getTime("gone"));
        assertEquals(Collections.singleton("p"), Pdu.dp.getJsonObject(O + "private").keySet());
    }
}
