/*
 * Wrappers over fastjson parsing, plus a dotted-path reader that yields text.
 */
package cn.net.eldatia.liantigou.futures.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    /**
     * 文本为空或不是JSON对象时返回null。
     */
    public static JSONObject toJSONObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Unlike the one-argument form, this one does not catch parse errors.
     */
    public static <T> T toJSONObject(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    /**
     * 点分路径处的值的文本，对象和数组为JSON文本，不存在时为""。
     */
    public static String getJsonData(JSONObject obj, String path) {
        Object value = obj;
        // Example: "a.b" on {"a":{"b":1}} steps to {"b":1}, then to 1, and returns "1". A step
        // through a string or array returns "".
        for (String key : path.split("\\.")) {
            if (!(value instanceof JSONObject)) {
                return "";
            }
            value = ((JSONObject) value).get(key);
        }
        if (value == null) {
            return "";
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }
}
