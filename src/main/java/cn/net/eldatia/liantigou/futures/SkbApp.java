/*
 * Application subclass that sets up process-wide services before any activity runs. The
 * constructor registers share-platform credentials from BuildConfig. onCreate then initialises the
 * share API and stores the application context and a main-thread Handler in static fields. It
 * starts the Pdu framework with the app key, the version and the package holding its units, then
 * sets up Style, the image download path, Bugly, Picasso and the Logger. The static fields are
 * only valid after onCreate has run. attachBaseContext installs MultiDex before onCreate so that
 * classes in secondary dex files can load.
 */
package cn.net.eldatia.liantigou.futures;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.net.liantigou.pdu.Pdu;
import cn.net.eldatia.liantigou.futures.pdu.utils.Style;
import cn.net.eldatia.liantigou.futures.pdu.widget.Alert;
import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.eldatia.liantigou.futures.utils.CommonUtil;
import cn.net.eldatia.liantigou.futures.utils.LogUtil;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class SkbApp extends MultiDexApplication {

    /**
     * Set in onCreate and returned by getmContext, so it is null until the application has been
     * created.
     */
    private static Context mContext;
    public static Handler mainHandler;
    public static Style style;
    public static String imageDownPath;
    public static int area3_lastPosition = -1;


    /**
     * Platform keys are set in the constructor, which runs before onCreate, so they are in place
     * when UMShareAPI.get is called there.
     */
    public SkbApp() {
        // 微信设置。APPID和SECRET。
        PlatformConfig.setWeixin(BuildConfig.WEIXIN_APPID, BuildConfig.WEIXIN_SECRET);
        // 新浪微博设置。APPID、SECRET和回调地址。
        PlatformConfig.setSinaWeibo(BuildConfig.SINA_APPID, BuildConfig.SINA_SECRET, "http://sns.whalecloud.com");
        // QQ设置。APPID和APPKEY。
        PlatformConfig.setQQZone(BuildConfig.QQ_APPID, BuildConfig.QQ_APPKEY);
    }

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);

        // This must be assigned before initBugly, which builds its CrashReport.UserStrategy from
        // mContext.
        mContext = this;

        // A Handler built with no Looper binds to the current thread's Looper, and
        // Application.onCreate runs on the main thread, so work posted to mainHandler runs there.
        mainHandler = new Handler();

        // init pdu
        String unitFolderPath = "cn.net.eldatia.liantigou.futures.units";
        // Pdu is initialised before initBugly, so the crash callback registered there can read
        // Pdu.dp.
        Pdu.init(this, BuildConfig.MYAPP_KEY, BuildConfig.MYAPP_VERSION, unitFolderPath);

        style =  Style.getInstance();

        imageDownPath = CommonUtil.setImageDownPath();

        initBugly();

        configPicasso();

        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Whether to show thread info or not
                .tag("SKB2")   // Global tag for every log
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /*
     * 初始化Bugly的升级与崩溃上报
     */
    private void initBugly() {
        Beta.initDelay = 0; // 应用启动立即初始化
        Beta.autoCheckUpgrade = false; //禁止自动检查升级信息
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); //设置app.apk文件保存路径。
        Beta.enableHotfix = false; // 关闭Tinker
        // 可以需要显示升级提示框的Activity
        Beta.canShowUpgradeActs.add(StartupActivity.class);
        Beta.canShowUpgradeActs.add(StartupFirstActivity.class);
        //添加升级的listener，有更新时开始下载并提示，没有更新时提示
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    LogUtil.e("strategy.apkUrl=" + strategy.apkUrl);
                    Beta.startDownload();
                    Alert.open("正在下载更新，请稍候");
                } else {
                    Alert.open("没有更新");
                }
            }
        };

        // The strategy carries the crash callback into initCrashReport below, so it has to be
        // complete before that call.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LogUtil.e(" crashType " + crashType);
                LogUtil.e(" errorType " + errorType);
                LogUtil.e(" errorMessage " + errorMessage);
                LogUtil.e(" errorStack " + errorStack);

                String l = Pdu.dp.get("l");
                String s = Pdu.dp.get("s");
                String o = Pdu.dp.get("i");
                String t = Pdu.dp.get("t");
                String p = Pdu.dp.get("p");
                String c = Pdu.dp.get("c");

                JSONObject oneobj = new JSONObject();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("l", l);
                    jsonObj.put("s", s);
                    jsonObj.put("o", o);
                    jsonObj.put("u", t);
                    jsonObj.put("p", p);
                    jsonObj.put("c", c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This is a separate try block, so a failure while filling jsonObj still lets dp
                // and clientcode be added.
                try {
                    oneobj.put("dp", jsonObj);
                    oneobj.put("clientcode", CommonUtil.getclientcode(mContext));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("dp", oneobj.toString());
                LogUtil.e(" dp " + oneobj.toString());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }

        });

        CrashReport.initCrashReport(mContext, BuildConfig.Bugly_APPID, true, strategy);
    }

    /**
     * 字符串转二进制字符串
     */
    private String StrToBinstr(String str) {
        // Each char becomes its binary form followed by a space, so "AB" (65, 66) gives "1000001
        // 1000010 " with a trailing space. The result is logged and returned.
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]) + " ";
        }
        LogUtil.e("result:" + result);
        return result;
    }


    /**
     * 配置picasso
     */
    private void configPicasso() {

        // 仅使用HTTP/1.1协议
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();

        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();

        // Picasso throws if a singleton already exists, so this has to run once, before any code
        // fetches the default Picasso instance.
        Picasso.setSingletonInstance(picasso);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext lets onCreate and everything after it use
        // classes from secondary dex files.
        MultiDex.install(this);
    }
}
