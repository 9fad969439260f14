/*
 * Keeps one registry of open container pages keyed by containerKey, created on the first
 * getInstance call and shared by every caller. Pages join and leave through the add and remove
 * methods. removeUnitActivity finishes each registered page whose baseUnit has the given unitKey,
 * giving it result code 4 and the passed data.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开的Unit页面，按containerKey登记。
 */
public class AtyManager {

    private static AtyManager atyManager;

    /**
     * Keeps registration order; adding again under an existing containerKey replaces the earlier
     * page.
     */
    private final Map<String, BaseContainerUnitActivity> activities = new LinkedHashMap<String, BaseContainerUnitActivity>();

    public static AtyManager getInstance() {
        if (atyManager == null) {
            atyManager = new AtyManager();
        }
        return atyManager;
    }

    public void addContainerActivity(BaseContainerUnitActivity activity, String containerKey) {
        activities.put(containerKey, activity);
    }

    public void removeActivity(Activity activity, String unitKey) {
        activities.values().remove(activity);
    }

    public void removeContainerActivity(String containerKey) {
        activities.remove(containerKey);
    }

    /**
     * 关闭该Unit的页面：resultCode=4，打开它的页面在onActivityResult中收到data。
     */
    public void removeUnitActivity(String unitKey, Intent data) {
        // Loops over a copy so that entries removed while the loop runs do not disturb the
        // iteration.
        for (BaseContainerUnitActivity activity : new ArrayList<BaseContainerUnitActivity>(activities.values())) {
            // Pages without a baseUnit are skipped.
            if (activity.baseUnit != null && unitKey.equals(activity.baseUnit.unitKey)) {
                activity.setResult(4, data);
                activity.finish();
            }
        }
    }
}
