/*
 * Hosts an HTML game in a WebView behind a native loading screen, and forwards requests that
 * arrive through the IJni callbacks (login, payment, reporting, opening URLs) to SdkTool, JniTool
 * or system intents. onCreate initialises SdkTool and YaYaWan, makes the window full screen and
 * calls initAndroidUI, whose timers move a progress bar from 10% toward 20% and cycle tip text
 * once SdkTool reports a login. new_init, called directly or after initX5's one-second delay,
 * takes over the progress timer, creates a hidden WebView and loads gameUrl; enterGame then fills
 * the bar and makes the WebView visible. These steps share mTimer, tipsTimer,
 * mPageLoadingProgressBar and the static instance, and each later step cancels mTimer and builds a
 * new Timer. Most lifecycle callbacks are also passed to YaYaWan, and configuration changes shift
 * the WebView below the status bar on some devices.
 */
package com.renvivel.wszj;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.renvivel.jni.IJni;
import com.renvivel.jni.JniTool;
import com.renvivel.sdk.SdkTool;
import com.yayawan.main.YaYaWan;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is both the screen and the IJni receiver; the static instance lets timer threads, dialog
 * listeners and the interface callbacks reach the live activity.
 */
@SuppressWarnings("unused")
public class MainActivity extends Activity implements IJni {
    /**
     * Compared with Build.BRAND by exact, case-sensitive equals in topBarByOppo, so the spelling
     * must match the reported brand character for character.
     */
    public static final String PHONE_OPPO = "OPPO";
    public static final String PHONE_REALME = "realme";
    private static final String TAG = "MainActivity";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Set at the start of onCreate and read from timer tasks, dialog listeners and IJni callbacks;
     * it points at the most recently created activity.
     */
    public static MainActivity instance;
    /**
     * Stays true until the first enterGame call; while it is true, enterGame can still run and
     * onResume/onPause send no visibility updates. Being static, it keeps its value for a new
     * MainActivity created in the same process.
     */
    public static boolean isFirstEnterGame = true;
    /**
     * Set only by initX5, when instance is null at the moment its delayed task runs.
     */
    public static boolean isLoadX5 = false;
    public ImageView imageView;
    public Button mLoginBtn;
    public Timer mTimer;
    public Timer newTimer;
    private ProgressBar mPageLoadingProgressBar = null;
    private TextView mTextView = null;
    public TextView mTips = null;
    public TextView mLogs = null;
    public WebView mWebView = null;
    /**
     * Amount added per 100 ms tick by new_init's timer; reset to 10 there and lowered by one per
     * tick once progress passes 90% of max, down to 1.
     */
    public int pressAddSpeed = 10;
    /**
     * Counts tipsTimer ticks that got past the login check.
     */
    public int tipsIndex = 0;
    /**
     * Prefix of the tip line; the tips timer appends ":" and the chosen randStr.
     */
    public String tipsText = "游戲初始化中,請稍候...";
    public String logsText = "";
    public String tipsTextDian = "";
    /**
     * Chooses which list feeds randStr: remainder 1 picks from codeNamelist, remainder 2 from
     * resNamelist, and remainder 0 leaves randStr as it was.
     */
    public int loadSection = 0;
    /**
     * Starts empty, so no tip is drawn until a list entry has been picked.
     */
    public String randStr = "";
    /**
     * Fifteen entries; the tips timer reduces its random index modulo 15, so entries past the
     * fifteenth would never be shown and fewer than fifteen would index out of range.
     */
    public String[] resNamelist = {
            "PVP/1fengyang.tmx",
            "Pve/family.tmx",
            "pve1.tmx",
            "3_a3.png",
            "73434_c11.tmx",
            "72_c4.tmx",
            "76_c5.tmx",
            "5754_c8.tmx",
            "656_c483.tmx",
            "1fengyang.tmx",
            "PVP/1feng.png",
            "Pve/family.png",
            "pve1.png",
            "3dfd_ad3.png",
            "1ff_add2.png"

    };
    /**
     * Also fifteen entries, under the same modulo-15 index rule as resNamelist.
     */
    public String[] codeNamelist = {
            "module.activitys",
            "module.arena",
            "module.army",
            "module.armyfight",
            "module.bag",
            "module.equip",
            "module.fenxiang",
            "module.guide",
            "module.fulika",
            "common.assets",
            "common.cdmgr",
            "common.layers",
            "common.net",
            "common.scene",
            "common.sound"
    };
    private Boolean isGetAward = false;
    private boolean mHasShowDownloadActive = false;
    /**
     * Filled in onCreate with the storage-write and phone-state permissions.
     */
    private String[] permissions;
    private int resquestLimitTimes = 0;
    /**
     * Set when the app-details settings screen is launched from openSettingActivity.
     */
    private boolean isGoToSetting = false;
    private boolean isActiveGetLimit = false;//用户点击了获取需要的权限
    private boolean isInitAd = false; //广告系统是否初始化
    private Handler topBarHandler = new Handler(Looper.getMainLooper());
    private boolean isExecuted = false;
    /**
     * ID of the first display found in STATE_ON during onCreate; stays 0 if none is on.
     */
    private int m_curDisplayID = 0;

    /**
     * Page that new_init loads into the WebView; its query string is passed as written.
     */
    private String gameUrl = "https://game-host.example/ronghe/index.html?log_on_off=0&vconsole=0&qmzgplatform_type=12";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be set before anything below, because the timers and UI-thread runnables created
        // later dereference instance.
        instance = this;

        // Only sets isInitAd.
        initAdSystem();

        SdkTool.getInstance().initSDK();
        isEmulator();
        Log.d(TAG, "onCreate: YaYaWan.getInstance().onCreate");
        // YaYaWan receives onCreate before SdkTool.login is requested on the next line; later
        // lifecycle callbacks reach it the same way.
        YaYaWan.getInstance().onCreate(this);
        SdkTool.getInstance().login();
        Log.d("qianguo-debug","login");
        //设置无标题全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Make the title disappear
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); //Set the window to full screen
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //Hide the navigation bar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);



        // 刘海屏适配
        WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
        // Short-edges mode, available from API 28, lets the window draw into a display cutout on
        // the short edges; the attributes take effect only once written back with setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 声明使用短边模式
            windowManagerParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(windowManagerParams);
        }

        Log.d("TBSX5", "onCreate Begin");

        // FLAG_FULLSCREEN hides the status bar at the window level, independently of the system-UI
        // visibility flags set on the decor view.
        getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Runs after the window flags, so StatusBarUtil applies its transparent status bar (alpha
        // 0, no offset view) and light mode on top of them.
        setStatusBarTranslucent();

        // Builds the loading screen and starts the progress and tips timers; requestWindowFeature
        // must come before setContentView, which is why the window setup above runs first.
        initAndroidUI();

        //定义权限
        permissions = new String[]{ //比如获取读取手机sd卡内容的权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        Log.d("TBSX5", "permissionsS");
        // Takes the first display reporting STATE_ON; the loop breaks there, so later displays are
        // not considered.
        DisplayManager displayMgr = (DisplayManager) this.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayMgr.getDisplays();
        for(int i = 0;i<displays.length;i++){
            Display display = displays[i];
            if(display.getState() == Display.STATE_ON){
                // 活动屏幕的ID
                m_curDisplayID = display.getDisplayId();
                break;
            }
        }
    }

    public void setStatusBarTranslucent() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * From KitKat, IMMERSIVE keeps the bars hidden until the user swipes from an edge; older
     * versions only get the hide-navigation flags, which the system clears on the next touch.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiOptions;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }else{
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void getPermission(String permission, String[] permissions) {
        isActiveGetLimit = true;
    }

    /**
     * Opens this app's page in system settings, where permissions can be granted; the Uri is
     * "package:" plus the package name, the form ACTION_APPLICATION_DETAILS_SETTINGS expects, and
     * isGoToSetting records that the user was sent there.
     */
    private void openSettingActivity(Activity activity, String message) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Log.d(TAG, "getPackageName(): " + activity.getPackageName());
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        isGoToSetting = true;
        activity.startActivity(intent);
    }

    private boolean checkPermission(String permission) {
        return false;
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        return true;
    }
    /**
     * Modal prompt with two outcomes: the "go to settings" button hands over to
     * openSettingActivity, and the "quit game" button finishes the activity.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("获取权限提示");
        builder.setMessage("请开通相关权限，否则无法正常使用本应用！");
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettingActivity(instance,"");
                    }
                });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                instance.finish();
            }
        });
        // 创建
        AlertDialog alertDialog = builder.create();
        // 设置点击不可取消
        alertDialog.setCanceledOnTouchOutside(false);
        // 显示
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the same results to YaYaWan after the platform's own handling.
        YaYaWan.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resolves the layout and every view by name through getIdByName, so each name used here must
     * exist in the package's resources; a missing name yields id 0.
     */
    public void initAndroidUI() {
        int id = getIdByName("activity_main", "layout", getPackageName(), this);
        setContentView(id);


        imageView = findViewById(getIdByName("imageView1", "id", getPackageName(), this));
        mLoginBtn = findViewById(getIdByName("button_login", "id", getPackageName(), this));

        //手动启动游戏
        mLoginBtn.setVisibility(View.VISIBLE);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SdkTool.getInstance().login();
            }
        });
        // 获取界面中的进度条
        mPageLoadingProgressBar =
                findViewById(getIdByName("progressBar1", "id", getPackageName(), this));
        mTextView = findViewById(getIdByName("textView2", "id", getPackageName(), this));
        mTextView.setTextColor(Color.parseColor("#000000"));
        mTips = findViewById(getIdByName("tips", "id", getPackageName(), this));
        mLogs = findViewById(getIdByName("logs", "id", getPackageName(), this));

        TextView gameBanHao = findViewById(getIdByName("textView4", "id", getPackageName(), this));
        // 获取banhao信息
        String ret = getMetaData("banhaoxinxi");
        if (!ret.isEmpty()) gameBanHao.setText(ret);

        // A max of 1000 gives tenth-of-a-percent steps; the bar starts at 100, shown as "10.0%".
        mPageLoadingProgressBar.setMax(1000);
        setProgressBar(mPageLoadingProgressBar.getMax() / 10);

        // Slow crawl: after 1 s, every 600 ms the bar gains 1 while it is under max/5, so it goes
        // from 100 to 200 (10% to 20%) in about a minute and then holds until new_init replaces
        // this timer.
        mTimer = new Timer();
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        int progress = mPageLoadingProgressBar.getProgress();
                        int max = mPageLoadingProgressBar.getMax();
                        if (progress < max / 5) {
                            setProgressBar(++progress);
                        Log.d(TAG, "initAndroidUI mTimer:progress = " + progress);
                        }
                    }
                },
                1000,
                600); // 启动定时器
        tipsTimer = new Timer();

        // Fires every 100 ms after a 1 s delay; ticks do nothing until SdkTool reports a login.
        tipsTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        tipsTextDian = "";
                        if (!SdkTool.instance.isLogin()) {
                            return;
                        }


                        // Index 0 to 14 for the two fifteen-entry lists; a fresh Random is created
                        // on every tick.
                        int strIndex = Math.abs(new Random().nextInt()) % 15;
                        if (loadSection % 3 == 1) {
                            randStr = codeNamelist[strIndex];

                        } else if (loadSection % 3 == 2) {
                            randStr = resNamelist[strIndex];
                        }

                        // TimerTask runs on the Timer's own thread, so the TextViews are touched
                        // only inside runOnUiThread.
                        instance.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // randStr keeps its initial value until a list entry has
                                        // been picked, so nothing is drawn before then.
                                        if (randStr != "") {
                                            mTips.setGravity(Gravity.START);
                                            mTips.setText(tipsText + ":" + randStr);
                                            mLogs.setGravity(Gravity.START);
                                            mLogs.setText(logsText);
                                        }
                                    }
                                });
                        tipsIndex++;
                    }
                },
                1000,
                100); // 启动定时器
    }

    /**
     * Created in initAndroidUI; enterGame and onDestroy cancel it.
     */
    public Timer tipsTimer;

    /**
     * Sets the bar, then formats the label on the UI thread; value*100/max is integer division
     * done before the float conversion, so 955 of 1000 shows as "95.0%".
     */
    private void setProgressBar(int value) {
        mPageLoadingProgressBar.setProgress(value);
        instance.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        int max = mPageLoadingProgressBar.getMax();
                        float rate = value * 100 / max;
                        mTextView.setText(rate + "%");
                    }
                });
    }

    /**
     * Looks the login button up again and hides it with INVISIBLE, so it keeps its space and the
     * layout does not shift.
     */
    public void LoginAccoutComplete() {
        mLoginBtn = findViewById(getIdByName("button_login", "id", getPackageName(), this));
        mLoginBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * One-shot task after 1 s; it switches to the UI thread because new_init creates views. When
     * instance is null it only records isLoadX5.
     */
    public void initX5() {
        Log.d("TBSX5", "initX5 Began");
        newTimer = new Timer();
        newTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        instance.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (instance != null) {
                                            instance.new_init();
                                        } else {
                                            isLoadX5 = true;
                                            Log.d("TBSX5", "set isLoadX5 = true");
                                        }
                                    }
                                });
                    }
                },
                1000); // 启动定时器
    }

    public void initAdSystem()
    {
        isInitAd = true;
    }

    public void loadAd(String name, int type, String arg1, String arg2, String arg3) {
    }

    public void showAD() {
    }

    /**
     * Replaces the slow initial crawl with a faster one, then creates the hidden WebView and
     * starts loading the game. mTimer must already exist because it is cancelled first, and a
     * cancelled java.util.Timer cannot schedule again, hence the new instance.
     */
    public void new_init() {
        Log.d(TAG, "new_init");

        pressAddSpeed = 10;
        mTimer.cancel();
        mTimer = new Timer();
        // 启动定时器
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        int progress = mPageLoadingProgressBar.getProgress();
                        double max = mPageLoadingProgressBar.getMax();
                        if (progress < max * 0.99) {
                            if (pressAddSpeed > 1 && progress > max * 0.9) pressAddSpeed--;
                            setProgressBar(progress + pressAddSpeed);
                        Log.d(TAG, "new_init mTimer:progress = " + (progress + 1));
                        }
                    }
                },
                1000,
                100);
        // Added over the loading layout at full size but kept INVISIBLE, so the page loads behind
        // the progress screen until enterGame shows it.
        mWebView = new WebView(this, null);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        this.addContentView(mWebView, params);
        mWebView.setVisibility(View.INVISIBLE);

        mWebView.setWebViewClient(
                new WebViewClient() {
                    // 在加载资源时调用
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    // 在网页加载开始时调用
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    // 在网页加载结束时调用
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    // 在网页重定向时调用
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });

        mWebView.setWebChromeClient(
                new WebChromeClient() {
                    // 在JS confirm方法对话框将要出现时调用
                    @Override
                    public boolean onJsConfirm(
                            WebView view, String url, String message, JsResult result) {
                        return super.onJsConfirm(view, url, message, result);
                    }

                    // 在JS alert方法对话框将要出现时调用
                    @Override
                    public boolean onJsAlert(
                            WebView view, String url, String message, JsResult result) {
                        return super.onJsAlert(null, url, message, result);
                    }

                    // Empty handlers mean requests for a custom full-screen view, such as
                    // full-screen HTML5 video, are ignored.
                    @Override
                    public void onHideCustomView() {}

                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {}
                });
        // 设置下载回调
        mWebView.setDownloadListener(
                new DownloadListener() {
                    // Downloads started by the page are ignored.
                    @Override
                    public void onDownloadStart(
                            String url,
                            String userAgent,
                            String contentDisposition,
                            String mimetype,
                            long contentLength) {}
                });

        // <-- WebView设置 -->
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the page's scripts; the app cache, web
        // databases and geolocation data each get their own private directory from getDir, which
        // creates it if needed.
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        Log.d(
                "MainActivity",
                "---------path-----" + this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        Log.d(
                "MainActivity",
                "---------path-----" + this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Runs before loadUrl, so whatever it attaches to the WebView is in place before the first
        // page starts.
        JniTool.initJSCallAndroid(mWebView); // <--初始化web和Android的交互

        //         启动html
        mWebView.loadUrl(this.gameUrl); // <-- WebView启动主页
            Log.d(
                TAG,
                "new_init: "
                        + gameUrl
                        + ">>>>qmzg>>>>"
                        + "platform="
                        + SdkTool.getInstance().platform
                        + ","
                        + "aid="
                        + SdkTool.getInstance().aid);

        // createInstance must precede getInstance; sync then writes the cookies out to storage.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Joins seven Build fields with no separator, lower-cases the result and returns true if any
     * of ten marker substrings appears anywhere in it, including across field boundaries.
     */
    public boolean isEmulator() {
        String str =
                Build.FINGERPRINT
                        + Build.DEVICE
                        + Build.MODEL
                        + Build.BRAND
                        + Build.PRODUCT
                        + Build.MANUFACTURER
                        + Build.HARDWARE;
        str = str.toLowerCase();
        boolean res =
                str.contains("keyshlteatt")
                        || str.contains("kot49h")
                        || str.contains("generic")
                        || str.contains("unknown")
                        || str.contains("emulator")
                        || str.contains("sdk")
                        || str.contains("genymotion")
                        || str.contains("x86")
                        || str.contains("goldfish")
                        || str.contains("test-keys");
        Log.d(TAG, "isEmulator:buildDetails = " + str);
        Log.d(TAG, "isEmulator:res = " + res);
        return res;
    }

    /**
     * Returns a JSON string with the keys UA, IMSI, IMEI, OperatorName and NetworkState, each set
     * to the same fifteen-zero string; NetworkState reuses the operator-name variable.
     */
    public String getPhoneInfo() {
        String IMEI = "000000000000000";
        String IMSI = "000000000000000";
        String NetworkOperatorName = "000000000000000";
        String UA = "000000000000000";

        JSONObject data = new JSONObject();
        try {
            data.put("UA", UA);
            data.put("IMSI", IMSI);
            data.put("IMEI", IMEI);
            data.put("OperatorName", NetworkOperatorName);
            data.put("NetworkState", NetworkOperatorName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    public void loginState(JSONObject params) {

    }

    @Override
    public void login(JSONObject params) {
        // Forwarded to SdkTool.getLoginInfo; params is not read.
        SdkTool.getInstance().getLoginInfo();
    }

    @Override
    public void logout(JSONObject params) {
        SdkTool.getInstance().logout();
    }

    @Override
    public void onExit(JSONObject params) {
        SdkTool.getInstance().onExit();
    }

    @Override
    public void pay(final JSONObject obj) {
        Log.d(TAG,"-------pay---"+obj);
        if (obj == null){
            Log.d(TAG,"null--------------");
        }
        instance.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        SdkTool.getInstance().pay(obj);
                    }
                });
    }

    @Override
    public void enterGame(JSONObject params) {
        if (!isFirstEnterGame) return;
        isFirstEnterGame = false;

        int progress = mPageLoadingProgressBar.getProgress();
        int max = mPageLoadingProgressBar.getMax();
        int wilSeconds = 1000;
        int timers = wilSeconds / (max - progress);
        tipsTimer.cancel();
        mTimer.cancel();
        mTimer = new Timer();
        // 启动定时器
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        int progresstmp = mPageLoadingProgressBar.getProgress();
                        if (progresstmp < mPageLoadingProgressBar.getMax()) {
                            setProgressBar(mPageLoadingProgressBar.getMax());
                        Log.d(TAG, "enterGame " +
                                progresstmp +" mTimer:progress = " +
                                mPageLoadingProgressBar.getMax());
                        } else {
                            // Cancelling mTimer from inside one of its own tasks stops further
                            // ticks; this is done on the UI thread together with the visibility
                            // change.
                            instance.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mTimer.cancel();
                                            mWebView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                },
                0,
                100);
    }

    @Override
    public void report(JSONObject params) {
        // Passed unchanged to SdkTool's shared instance.
        SdkTool.instance.report(params);
    }

    @Override
    public void openURL(JSONObject params) {
        Log.d(TAG, "openURL");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        String url = "";
        try {
            Log.d(TAG, params.getString("url"));
            url = params.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    @Override
    public void openGameBBS() {
        Log.d(TAG, "openGameBBS");
        SdkTool.getInstance().openGameForum();

    }
    @Override
    public void deletePlatformAccount(String UID) {
        Log.d(TAG, "deletePlatformAccount");
        SdkTool.getInstance().accountLogOff(UID);

    }
    /**
     * Resolves a resource ID from its name and type in packageName; getIdentifier returns 0 when
     * nothing matches, and an exception also leaves 0, so 0 means not found.
     */
    public static int getIdByName(
            String resName, String resType, String packageName, Context context) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(resName, resType, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" TYPE:" + resType + ",RES:" + resName + " NOT FOUND!");
        }
        return id;
    }

    /**
     * 监听返回键
     */
     @Override
     public void onBackPressed() {
     SdkTool.getInstance().onExit();
     }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YaYaWan.getInstance().onRestart(this);
        Log.d(TAG, "onRestart: YaYaWan.getInstance().onRestart");
    }

    @Override
    public void onResume() {

        super.onResume();
        YaYaWan.getInstance().onResume(this);
        Log.d(TAG, "onResume: YaYaWan.getInstance().onResume");
        // Only after the first enterGame: sends {"visible": true} through JniTool.pageVisibility.
        if(!isFirstEnterGame){
            Log.d(TAG, "onResume");
            JSONObject result = new JSONObject();
            try {
                result.put("visible", true);
            }catch (JSONException e){
                e.printStackTrace();
            }
            JniTool.pageVisibility(result);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        YaYaWan.getInstance().onPause(this);
        Log.d(TAG, "onPause: YaYaWan.getInstance().onPause");
        // Mirror of onResume, sending {"visible": false}.
        if(!isFirstEnterGame){
            Log.d(TAG, "onPause");
            JSONObject result = new JSONObject();
            try {
                result.put("visible", false);
            }catch (JSONException e){
                e.printStackTrace();
            }
            JniTool.pageVisibility(result);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        YaYaWan.getInstance().onStop(this);
        Log.d(TAG, "onStop: YaYaWan.getInstance().onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YaYaWan.getInstance().onDestroy(this);
        // mTimer and tipsTimer are created in initAndroidUI during onCreate; newTimer exists only
        // if initX5 has run, hence the null check.
        mTimer.cancel();
        tipsTimer.cancel();
        if (newTimer != null) newTimer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YaYaWan.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YaYaWan.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Re-inserts the WebView with a top margin of moveHeight and pads imageView0 by the same
     * amount, but only when Build.BRAND equals "OPPO" or "realme" exactly or the device reports
     * the fold feature. mWebView must already be attached to a parent, so new_init must have run.
     */
    private void topBarByOppo(int moveHeight){
        Log.d(TAG, "topBarByOppo: "+Build.BRAND);
        if (Build.BRAND.equals(PHONE_OPPO)||Build.BRAND.equals(PHONE_REALME)||isOPPOFold()){
            Log.d(TAG, "topBarByOppo1: "+Build.BRAND);
                    Log.d(TAG, "topBarByOppo2: "+Build.BRAND);
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, moveHeight, 0, 0);
                    instance.addContentView(mWebView, params);
                    ImageView imgview = findViewById(getIdByName("imageView0", "id", getPackageName(), this));
                    imgview.setPaddingRelative(0,moveHeight,0,0);

        }
    }

    /**
     * Looks up the vendor feature manager by reflection; when the class or a method is missing,
     * the caught exception leaves the result false, and so does a non-Boolean answer. getInstance
     * is invoked with a null receiver because it is called as a static method.
     */
    public static boolean isOPPOFold() {
        boolean hasOppoFold = false;
        try {
            Class<?> aClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method methodGetInstance = aClass.getMethod("getInstance");
            Object instanceObj = methodGetInstance.invoke(null);
            Method declareMethod = aClass.getDeclaredMethod("hasFeature", String.class);
            Object o = declareMethod.invoke(instanceObj, "oplus.hardware.type.fold");

            if (o instanceof Boolean) {
                hasOppoFold = ((Boolean) o).booleanValue();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return hasOppoFold;
    }
    
    /**
     * Recomputes the WebView offset after every configuration change, such as a window being
     * resized.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setWindowOppo();
    }

    /**
     * Compares the current window size with the maximum window size: a window shorter than the
     * maximum and no wider than it gets moveHeight equal to the status bar height, otherwise 0.
     * Example: maximum 1080×2400 and current 1080×1200 give 1200 < 2400 and 1080 ≤ 1080, so the
     * WebView is shifted down by the status bar height.
     */
    private void setWindowOppo(){
        int currentheight = 0;
        int windowWidth = 0;
        int windowHeight = 0;

        int maxWindowWidth = 0;
        int maxWindowHeight = 0;

        int moveHeight = 0; // 移动构图调整高度
        // Up to Android 10 the current size comes from DisplayMetrics; later versions use the
        // bounds from the current WindowMetrics.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            // 当前窗口高度
            currentheight = getResources().getDisplayMetrics().heightPixels;
            // 当前窗口宽度
            windowWidth = getResources().getDisplayMetrics().widthPixels;
            windowHeight = getResources().getDisplayMetrics().heightPixels;
        }else{
            // 当前窗口高度
            @SuppressLint({"NewApi", "LocalSuppress"})
            WindowMetrics windowMetrics = getSystemService(WindowManager.class).getCurrentWindowMetrics();
            if (windowMetrics != null) {
                Log.i(TAG, "onConfigurationChanged:" + windowMetrics.getBounds());
                Rect bounds = windowMetrics.getBounds();
                currentheight = bounds.height();
                windowWidth = bounds.width();
                windowHeight = bounds.height();
            }
        }
        Log.i(TAG, "onConfigurationChanged:浮框" + windowWidth + ":" + windowHeight);
        // 当前最大窗口高度
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            maxWindowWidth = wm.getDefaultDisplay().getWidth();
            maxWindowHeight = wm.getDefaultDisplay().getHeight();
        }else{
            WindowManager windowManager = getWindowManager();
            Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
            maxWindowWidth = bounds.width();
            maxWindowHeight = bounds.height();
        }
        Log.i(TAG, "onConfigurationChanged:屏幕" + maxWindowWidth + ":" + maxWindowHeight);
        // If either current dimension is unknown (0), moveHeight stays 0 and any earlier offset is
        // removed.
        if (currentheight > 0 && windowWidth > 0){
            if (currentheight < maxWindowHeight && windowWidth <= maxWindowWidth){
                moveHeight = getstatusBarHeight();
                Log.i(TAG, "onConfigurationChanged:触发" + moveHeight);
                topBarByOppo(moveHeight);
            }else{
                moveHeight = 0;
                topBarByOppo(moveHeight);
            }
        }else{
            topBarByOppo(moveHeight);
        }
    }

    /**
     * Reads the framework dimen "status_bar_height" by name; an id of 0 means it is absent and the
     * height stays 0. The value is also logged through SdkTool as {"barHeight": n}.
     */
    public int getstatusBarHeight(){
        int statusBarHeight = 0;
        @SuppressLint("InternalInsetResource") int resourceId = getBaseContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getBaseContext().getResources().getDimensionPixelSize(resourceId);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("barHeight", statusBarHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkTool.instance.printLog(data);
        return statusBarHeight;
    }

    /**
     * Returns the named string from the application's manifest meta-data, or "" when there is no
     * meta-data bundle, no such key, or the package lookup fails; Bundle.getString returns null,
     * and so this method returns "", for a value stored with a non-string type.
     */
    private String getMetaData(String name){
        String ret = "";
        try {
            PackageManager packageManager = getPackageManager();
            String packageName = getPackageName();
            Bundle metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                String value = metaData.getString(name);
                if (value != null) {
                    ret =  value;
                    Log.d("MetaData", "Value: " + value);
                } else {
                    Log.d("MetaData", "Meta-data not found");
                }
            } else {
                Log.d("MetaData", "No meta-data found");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
