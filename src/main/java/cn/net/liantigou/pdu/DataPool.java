/*
 * Keeps the pool's JSON tree in memory, loaded once from the "dp" string of its preferences. set
 * changes the tree and saves the whole tree back, so the data outlives the process. getJsonArray
 * and getJsonObject reparse the node's text, so edits to their results change nothing until
 * written back with set. removeNode edits only the object it is given.
 */
package cn.net.liantigou.pdu;

import android.content.SharedPreferences;

import cn.net.eldatia.liantigou.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 数据池：以点分路径访问的JSON树。"l." 本地记录，"o." 服务器数据。
 */
public class DataPool {

    private static final String KEY = "dp";

    private final SharedPreferences sp;

    private final JSONObject root;

    DataPool(SharedPreferences sp) {
        this.sp = sp;
        this.root = JSON.parseObject(sp.getString(KEY, "{}"));
    }

    /**
     * 节点的文本，对象和数组为JSON文本，不存在时为""。
     */
    public String get(String path) {
        return JsonUtil.getJsonData(root, path);
    }

    /**
     * 保存节点，缺少的上级节点一并创建。
     */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        JSONObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // A missing or non-object level is replaced by an empty object: setting "a.b" when "a"
            // holds "x" drops "x".
            if (!(node.get(keys[i]) instanceof JSONObject)) {
                node.put(keys[i], new JSONObject());
            }
            node = node.getJSONObject(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
        sp.edit().putString(KEY, root.toJSONString()).apply();
    }

    /**
     * 每次返回新的副本。
     */
    public JSONArray getJsonArray(String path) {
        return JSON.parseArray(get(path));
    }

    /**
     * 每次返回新的副本。
     */
    public JSONObject getJsonObject(String path) {
        return JSON.parseObject(get(path));
    }

    /**
     * 删除obj中path处的节点，返回obj。
     */
    public JSONObject removeNode(JSONObject obj, String path) {
        String[] keys = path.split("\\.");
        JSONObject node = obj;
        // Walks to the parent of the last key; if a level is missing, obj is returned unchanged.
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.getJSONObject(keys[i]);
        }
        if (node != null) {
            node.remove(keys[keys.length - 1]);
        }
        return obj;
    }
}
