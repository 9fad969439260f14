/*
 * Base activity for container screens in the Pdu unit framework. onCreate reads a BaseUnit from
 * the intent extra "unit" and registers the activity with AtyManager under the unit's container
 * key, or under "main" when no unit is passed. onDestroy unregisters it. Results with request code
 * 1 and result code 3 or 4 go to backAction, which either calls the subclass's reload or runs a
 * Pdu command. passivecmd picks at most one pushed command from Pdu.dp for the current unit,
 * chosen by frequency, priority and time. It records that command and runs it through Pdu.cmd.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;
import cn.net.eldatia.liantigou.futures.pdu.widget.Loading;
import cn.net.eldatia.liantigou.futures.pdu.widget.Paste;
import cn.net.eldatia.liantigou.futures.pdu.widget.Share;
import cn.net.eldatia.liantigou.futures.utils.JsonUtil;
import cn.net.eldatia.liantigou.futures.utils.PassiveCmdUtil;
import cn.net.eldatia.liantigou.futures.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 处理unit大类的父类。
 */
public abstract class BaseContainerUnitActivity extends AppCompatActivity {

    /**
     * 当前组件事件管理工具。通过open，或者列表页传递。
     */
    public BaseUnit baseUnit;

    /**
     * 加载提示
     */
    public Loading loading;

    /**
     * getParcelableExtra returns null when the activity was started without a "unit" extra, which
     * is why the else branch falls back to the "main" container key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的数据
        baseUnit = getIntent().getParcelableExtra("unit");
        // 找出需要管理的内容
        if (baseUnit != null) {
            AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
        }else{
            AtyManager.getInstance().addContainerActivity(this, "main");
        }

        // Loading is created here for every subclass, so subclasses can use it once super.onCreate
        // has returned.
        loading = new Loading(this);
    }

    /**
     * 重新加载的方法。
     * @param options
     */
    public abstract void reload(String options);

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void changeFragment(BaseUnit baseUnit) {
     }


    /**
     * 返回回来的result code处理。
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 3 or 4 is acted on; any other combination is
        // ignored after the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 如果Unit被关闭，resultcode=3
                switch (resultCode) {
                    case 3:
                    case 4: {
                        // back in this class sets result code 3 with action and options extras,
                        // which is the shape read here. It stores empty strings instead of null.
                        String action = data.getStringExtra("action");
                        String options = data.getStringExtra("options");
                        backAction(action, options);
                    }
                    break;
                }
                break;
        }
    }

    /**
     * 后退所需要的参数格式化。
     * @param action
     * @param options
     */
    private void back(Activity activity, String action, String options) {
        // The activity's own launch intent is reused as the result, so any extras it was started
        // with also go back to the caller.
        Intent data = activity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        activity.setResult(3, data);
        activity.finish();
    }

    /**
     * Unit 关闭。
     * @param activity
     * @param action
     * @param options
     */
    private void closeUnit(Activity activity, String action, String options){
        // The cast requires activity to be a BaseContainerUnitActivity, and its baseUnit must be
        // non-null for unitKey to be read.
        BaseContainerUnitActivity baseUnitActivity = (BaseContainerUnitActivity)activity;

        Intent data = baseUnitActivity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        // 移除相对应的Unit
        AtyManager.getInstance().removeUnitActivity(baseUnitActivity.baseUnit.unitKey, data);
    }


    /**
     * 单独处理后退行为。
     */
    private void backAction(String action, String options){
        // A String switch compares with equals; actions other than reload and cmd do nothing.
        switch (action) {
            case "reload":
                reload(options);
                break;
            case "cmd":
                // For cmd, options is a JSON object whose action and param entries name the Pdu
                // command and its argument. For example, {"action":"x","param":"y"} runs Pdu.cmd
                // with x and y.
                Map<String, Object> map = JsonUtil.toJSONObject(options, Map.class);
                cmd((String) map.get("action"), (String) map.get("param"));
                break;
        }
    }

    private void cmd(String action, String options){
         Pdu.cmd.run(this, action, options);
    }
    /**
     * 如何处理Widget打开。
     * @param activity
     * @param widget
     * @param options
     */
    private void openWidget(Activity activity, String widget, String options) {
        // The alert and confirm cases do nothing. Share and paste parse options as JSON and open
        // nothing when that gives no object.
        switch (widget) {
            case "alert":

                break;
            case "confirm":

                break;
            case "share":
                Share share = new Share(activity);
                JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
                if (shareJsonObj != null) {
                    // fastjson's getIntValue yields 0 when shareType is absent, while getString
                    // yields null for any missing text field.
                    int shareType = shareJsonObj.getIntValue("shareType"); //分享列表类型
                    String title = shareJsonObj.getString("title");        //分享标题
                    String description = shareJsonObj.getString("description"); //描述
                    String thumbUrl = shareJsonObj.getString("thumbUrl"); //分享小图标
                    String shareUrl = shareJsonObj.getString("shareUrl"); //分享网址
                    share.open(shareType, title, description, thumbUrl, shareUrl);
                }

                break;
            case "paste":
                Paste paste = new Paste(activity);
                JSONObject pasteJsonObj = JsonUtil.toJSONObject(options);
                if (pasteJsonObj != null) {
                    String url = pasteJsonObj.getString("url");
                    paste.open(url);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering needs the unit's keys, so it only happens when a unit was passed in.
        if (baseUnit != null) {
            // 移除现有
            AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
            // The container entry is removed only when the unit names a non-empty container key.
            if (!TextUtils.isEmpty(baseUnit.containerKey)) {
                AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
            }
        }
    }

    /**
     * 精准投送。
     */
    public void passivecmd(){
        // 精准投送相关数据的读取
        SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "common");

        JSONArray passivecmdArray = new JSONArray();

        JSONArray privateArray = new JSONArray();

        // 公共投送数据
        String publicData = Pdu.dp.get("o.shikaobang.hainan.public");

        // 私有投送数据
        String privateData = Pdu.dp.get("o.shikaobang.hainan.private");


        // Each value in the public object is one command; it is tagged type=public so the later
        // steps know which frequency and bookkeeping rules apply. A null parse result skips the
        // loop.
        JSONObject publicObj = JsonUtil.toJSONObject(publicData);
        if(publicObj != null){
            Iterator<String> sIterator = publicObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();

                JSONObject addObj = publicObj.getJSONObject(key);
                addObj.put("type", "public");

                passivecmdArray.add(addObj);
            }
        }

        JSONObject privateObj = JsonUtil.toJSONObject(privateData);
        if(privateObj != null) {
            Iterator<String> sIterator = privateObj.keySet().iterator();
            while (sIterator.hasNext()) {
                String key = sIterator.next();

                // Private commands go into both lists, and privateArray is later handed to
                // removePrivateInPdu.
                JSONObject addObj = privateObj.getJSONObject(key);
                addObj.put("type", "private");

                privateArray.add(addObj);
                passivecmdArray.add(addObj);
            }
        }

        //2、判断：
        JSONArray unitArray = new JSONArray();
        // A command matches when its unit text contains "all" or the current unitKey as a
        // substring. For example, unitKey "exam" also matches a unit value of "examlist". baseUnit
        // must be non-null here.
        for (int i = 0; i < passivecmdArray.size(); i++) {
            JSONObject json = passivecmdArray.getJSONObject(i);
            String unitData = JsonUtil.getJsonData(json, "unit");
            if (unitData.contains("all")) {
                unitArray.add(json);
            } else if (unitData.contains(baseUnit.unitKey)) {
                unitArray.add(json);
            }
        }

        JSONArray freqArray = new JSONArray();
        for (int i = 0; i < unitArray.size(); i++) {
            JSONObject json = unitArray.getJSONObject(i);

            // Only public commands are throttled by freq; private ones always go on to the
            // priority step.
            if (json.getString("type").equals("public")) {

                // getTime is treated as returning 0 for a command that has never run. Both it and
                // localTime are in seconds, so the two can be subtracted.
                long time = PassiveCmdUtil.getInstance().getTime(json.getString("id"));
                // 当前时间
                long localTime = System.currentTimeMillis()/1000;

                // The freq values work as follows. "null" always passes, and once passes only if
                // the command never ran. 1d, 2d and 3d pass if it never ran, or if more than
                // 86400, 172800 or 259200 seconds have gone by. For example, a last run at 1000
                // with now 88000 gives 87000 > 86400, so 1d passes. Any other freq value drops the
                // command.
                switch (json.getString("freq")) {
                    case "null":
                        freqArray.add(json);
                        break;
                    case "once":
                        if (time == 0) {
                            freqArray.add(json);
                        }
                        break;
                    case "1d":
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            if (localTime - time > 86400) {
                                freqArray.add(json);
                            }
                        }

                        break;
                    case "2d":
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            if (localTime - time > 86400 * 2) {
                                freqArray.add(json);
                            }
                        }
                        break;
                    case "3d":
                        if (time == 0) {
                            freqArray.add(json);
                        } else {
                            if (localTime - time > 86400 * 3) {
                                freqArray.add(json);
                            }
                        }
                        break;
                    case "reboot":
                        // The reboot preference defaults to 0, so with no recorded reboot even a
                        // never-run command fails, because 0 > 0 is false.
                        long reboot = (Long) sp.getSharedPreference("reboot", 0L);// reboot
                        if (reboot > time) {
                            freqArray.add(json);
                        }

                        break;
                }
            } else {
                freqArray.add(json);
            }
        }

        //3、取其中最大的pri：
        int maxPri = 0;
        // maxPri starts from the first entry's pri rather than staying 0, so negative priorities
        // can still win; a missing pri counts as 0.
        if (freqArray.size() > 0) {
            maxPri = freqArray.getJSONObject(0).getIntValue("pri");
            for (int i = 0; i < freqArray.size(); i++) {
                int pri = freqArray.getJSONObject(i).getIntValue("pri");
                if (pri > maxPri) {
                    maxPri = pri;
                }
            }
        }

        //4、获取所有相同pri：
        JSONArray priArray = new JSONArray();
        // Every command tied on the top priority is kept for the time comparison.
        if (freqArray.size() > 0) {
            for (int i = 0; i < freqArray.size(); i++) {
                int tempPri = freqArray.getJSONObject(i).getIntValue("pri");
                if (maxPri == tempPri) {
                    priArray.add(freqArray.getJSONObject(i));
                }
            }
        }

        //5、获取最新时间：
        long lastTime = 0;
        // Here time is each command's own time field, not the last-run time, and the largest value
        // wins.
        if (priArray.size() > 0) {
            lastTime = priArray.getJSONObject(0).getLongValue("time");
            for (int i = 0; i < priArray.size(); i++) {
                long time = priArray.getJSONObject(i).getLongValue("time");
                if (time > lastTime) {
                    lastTime = time;
                }
            }
        }

        //6、获取最新的那个cmd:
        JSONObject doJson = null;
        // Because lastTime is the maximum time in priArray, the loop always finds an entry. On
        // equal times the first in array order is taken, and public commands come before private
        // ones.
        if (priArray.size() > 0) {
            for (int i = 0; i < priArray.size(); i++) {
                if (priArray.getJSONObject(i).getLongValue("time") == lastTime) {
                    doJson = priArray.getJSONObject(i);
                    break;
                }
            }

            //7.1执行cmd:
            switch (doJson.getString("type")) {
                case "public":
                    if(PassiveCmdUtil.getInstance().getTime(doJson.getString("id")) == 0){
                        // 加入
                        PassiveCmdUtil.getInstance().add(doJson.getString("id"));
                    }else {
                        PassiveCmdUtil.getInstance().updataTime(doJson.getString("id"));
                    }

                    break;
                case "private":
                    String destroy = doJson.getString("destroy");

                    PassiveCmdUtil.getInstance().removePrivateInPdu(destroy, doJson.getString("cat"), doJson.getString("subcat"), privateArray);

                    break;
            }

            // cmdType and param are read by dotted path from the nested cmd object and run with
            // this activity as context. When no command qualifies, nothing runs.
            String cmdType = JsonUtil.getJsonData(doJson, "cmd.cmdType");
            String cmdParam = JsonUtil.getJsonData(doJson, "cmd.param");
            Pdu.cmd.run(this, cmdType, cmdParam);
        }
    }
}
