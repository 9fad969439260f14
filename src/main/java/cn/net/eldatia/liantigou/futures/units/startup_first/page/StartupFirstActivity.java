/*
 * First unit page opened by the launcher; on creation it runs the base class's passivecmd, and
 * reload recreates the page.
 */
package cn.net.eldatia.liantigou.futures.units.startup_first.page;

import android.os.Bundle;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseContainerUnitActivity;

public class StartupFirstActivity extends BaseContainerUnitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passivecmd();
    }

    @Override
    public void reload(String options) {
        recreate();
    }
}
