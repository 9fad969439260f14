/*
 * Runs a command by reflection. It parses the JSON param into the handler's two string arguments.
 * It then looks for a method named cmdType taking (Activity, String, String) on the activity's
 * class and on each superclass, and invokes the first one it finds on that activity.
 */
package cn.net.liantigou.pdu;

import android.app.Activity;

import cn.net.eldatia.liantigou.futures.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

/**
 * 命令执行器。
 */
public class Cmd {

    /**
     * cmdType是页面类（或其父类）中处理方法的名字，方法形如 (Activity, String, String)；
     * param是JSON对象，"options" 是方法的第二个字符串参数，另一个值（如 "action"、"widget"）是第一个。
     */
    public void run(Activity activity, String cmdType, String param) {
        JSONObject paramObj = JSON.parseObject(param);
        Object[] args = {activity, null, paramObj.getString("options")};
        // If there is more than one key besides "options", the one that comes last in iteration
        // supplies the first string. If "options" is absent, the second string is null.
        for (String key : paramObj.keySet()) {
            if (!key.equals("options")) {
                args[1] = paramObj.getString(key);
            }
        }
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(cmdType, Activity.class, String.class, String.class);
                method.setAccessible(true);
                method.invoke(activity, args);
                return;
            } catch (NoSuchMethodException e) {
                // 到父类中查找
            } catch (ReflectiveOperationException e) {
                // Exceptions thrown by the handler itself arrive here wrapped and leave as a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
        LogUtil.e("unknown cmd: " + cmdType);
    }
}
