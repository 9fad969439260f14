/*
 * Launcher page. On creation it stores the start time in seconds under "reboot" in the "common"
 * preferences and asks PassiveCmdUtil to check passive commands. It then opens the first unit page
 * with a unit whose unit and container keys are both "startup_first". reload recreates the page,
 * which runs onCreate again and so reopens the first unit.
 */
package cn.net.eldatia.liantigou.futures.units.startup.page;

import android.content.Intent;
import android.os.Bundle;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseContainerUnitActivity;
import cn.net.eldatia.liantigou.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.eldatia.liantigou.futures.utils.PassiveCmdUtil;
import cn.net.eldatia.liantigou.futures.utils.SharedPreferencesHelper;

/**
 * 启动页。
 */
public class StartupActivity extends BaseContainerUnitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录启动时间（秒），精准投送的 reboot 频率据此判断
        new SharedPreferencesHelper(this, "common").put("reboot", System.currentTimeMillis() / 1000);
        PassiveCmdUtil.getInstance().checkPassivecmd();

        Intent intent = new Intent(this, StartupFirstActivity.class);
        intent.putExtra("unit", new BaseUnit("startup_first", "startup_first"));
        // Request code 1, so results set by the first unit come back to this page.
        startActivityForResult(intent, 1);
    }

    @Override
    public void reload(String options) {
        recreate();
    }
}
