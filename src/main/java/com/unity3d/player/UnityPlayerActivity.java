/*
 * Hosts the Unity player as the activity's content view and forwards lifecycle, focus, memory,
 * configuration and input events to it. It also overlays ad views from the mobile ad SDK on top of
 * the player with addContentView. onCreate builds the native, rotating-native and reward-video ad
 * objects, then computes two gates: isTime from a fixed moment, and is_Open_Area from a background
 * location lookup. It also starts a 30-second handler loop, and the banner, the on-request native
 * ad and that loop run only while isTime is false and, for the native paths, is_Open_Area is true.
 * Ad data and overlay views sit in static fields shared by the show methods, onPause and the close
 * buttons, so each show call uses whatever the latest successful load stored. Reward completion
 * goes back to Unity through UnitySendMessage.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.ui.activity.PrivacyPolicyActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    private LinearLayout ll_banner;
    private BannerAd mBannerAd;
    private UnityPlayerActivity mActivity;
    private static RelativeLayout rl_icon;
    private static AQuery mAQuery;
    private boolean showIcon = true;
    private String rewardGameObject = null;
    private final Handler mHandler = new Handler();

    private static InterstitialVideoAd mInterstitialVideoAd;//插屏视频
    private boolean is_NativeAuto_Init = false;//30s 刷新原生是否初始化完成


    /**
     * Hook for subclasses to rewrite the Unity command line; the base returns its argument
     * unchanged, including null when the intent carries no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The possibly rewritten arguments are stored back into the intent before the player is
        // built, so any later read of the "unity" extra sees the updated value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        UMConfigure.init(this," ", "oppo", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        is_NativeAuto_Init = false;//30s 刷新原生
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));//初始化ImageLoader
        // These three calls only construct ad objects and their listeners; native ads load later
        // through loadAd/loadAd2, while loadVideo below dereferences mRewardVideoAd, so
        // initDataVideo has to run before it.
        initData();//刷新按钮原生
        initData2();//30s 刷新原生
        initDataVideo();//激励广告视频


        // mAQuery is static and is set here before any show method uses it to fill text views and
        // attach close handlers.
        mAQuery = new AQuery(this);
        // isTime becomes true while the current minute has not yet passed the fixed moment; on a
        // ParseException it stays false, which leaves ads enabled. It is computed once per
        // onCreate and never refreshed.
        try {
            isTime = IsToday("2023-07-07 19:00");//判断当前时间是否小于指定时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When isTime is true no banner is created here; the only other path to initBanner is a
        // native ad's close button.
        if (!isTime){
            initBanner();//初始化banner广告
        }
        loadVideo();//初始化视频激励广告


        // The lookup runs on a thread, so until it finishes is_Open_Area keeps its default true
        // and an early show call already passes the area check.
        get_Area();
        loopShowNative();
    }
    /**
     * 请求工具 是否放广告
     */
    void get_Area() {
        // Runs Native() off the main thread because it performs a blocking HTTP request; the
        // result is written straight into is_Open_Area, which the UI-thread show paths then read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                is_Open_Area = Native();
                Log.e("get_Area", "is_Open_Area: " + is_Open_Area);
            }
        }).start();
    }
    /**
     * 30s 刷新一次原生广告
     */
    public void loopShowNative() {
        // Reschedules itself every 30000 ms only while both gates pass; once isTime or
        // is_Open_Area makes the check fail, the chain stops and nothing in this class restarts
        // it. onDestroy cancels a pending tick.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isTime && is_Open_Area){
                    Log.e("loopShowNative","是否开放地区： "+is_Open_Area);
                    Log.e("loopShowNative : ", "显示轮播原生");
                    // showAd2 runs right after loadAd2 and uses whatever mINativeAdData2 holds at
                    // that moment, which is set only by the initData2 listener. onCreate never
                    // loads ad 2, so the first tick shows nothing unless a load has already
                    // succeeded.
                    loadAd2();//加载原生广告
                    showAd2();//显示轮播原生 30s轮播
                    loopShowNative();
                }
            }
        }, 30000 );
    }

    //地区限制
    private boolean is_Open_Area=true;

    /**
     * Returns false only when the service reports a province or city listed in closedAreas; every
     * other outcome, including a missing "data" key or any I/O or JSON failure, returns true so
     * ads stay on.
     */
    public boolean Native() {
        try {
            String data = mActivity.getAddress();
            // The "data" value is a nested object; optString yields it as JSON text, which
            // getString parses again below. For {"data":{"province":"P","city":"C"}}, data1 is
            // {"province":"P","city":"C"}.
            String data1 = getString(mActivity.getAddress(), "data");
            if (data1 == null) {
                return true;
            }
            String province = getString(data1, "province"); // 地址

            String city = getString(data1, "city"); // 地址
            Log.e("ContentValues", "MoreGame: " +  mActivity.getAddress());
            Log.e("ContentValues", "MoreGame: " +province+"       "+city);
            // Matching is exact string equality against either field; a missing province or city
            // comes back as null, so item.equals(null) is false and that field never matches.
            for (String item : closedAreas) {
                if (item.equals(province) || item.equals(city)) {
                    Log.e("ContentValues", "Native: 不弹广告");
                    return false;
                }
            }
            Log.e("ContentValues", "Native: 弹广告");
            return true;

        } catch (IOException e) {
            return true;
        } catch (JSONException e) {
            return true;
        }
    }
    private  String getAddress() throws IOException {
        // The endpoint can be overridden with the "area.url" system property. The whole response
        // is read line by line and concatenated without separators, and connection or read errors
        // propagate as IOException.
        URL url = new URL(System.getProperty("area.url", "https://game-api.example/getIp"));
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        InputStream is = httpURLConnection.getInputStream();
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        String temp;
        StringBuffer result = new StringBuffer();
        while ((temp = br.readLine()) != null) {
            result.append(temp);
        }
        br.close();
        isr.close();
        is.close();
        return result.toString();
    }
    /**
     * Throws JSONException unless json is a JSON object; returns null rather than an empty string
     * when the key is absent.
     */
    public String getString(String json, String key) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        Log.e("ContentValues", "getString: " + jsonObject);
        return jsonObject.optString(key, null);
    }
    /**
     * Names compared against both the province and the city fields of the location response; one
     * match on either field turns native ads off.
     */
    String[] closedAreas = {
            "重庆","广州市","深圳市","厦门市","北京","上海","南京市","东莞市","杭州市","西安市","武汉市","合肥市","成都市","广东省","江苏省"

    };

    private boolean isTime = false;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Returns true when the given minute is still now or in the future, comparing year, then day
     * of year, hour and minute, and ignoring seconds. With a target of 19:00 today: at 18:30 the
     * hour difference is 1 (true), at 19:00:40 the minute difference is 0 (true), and at 19:05 it
     * is -5 (false).
     */
    public boolean IsToday(String date) throws ParseException {
        boolean today = false;
        Calendar cToday = Calendar.getInstance();
        Date date2 = new Date(System.currentTimeMillis());
        cToday.setTime(date2);
        Log.e("TAG", "IsToday: " + date2);

        Calendar cTime = Calendar.getInstance();
        Date date1 = sdf.parse(date);
        cTime.setTime(date1);
        Log.e("TAG", "IsToday: " + date1);

        // hour and minute differences matter only when the earlier fields are equal; for example,
        // day=1 returns true even if hour is negative. A different year is decided by the year
        // comparison alone.
        if (cTime.get(Calendar.YEAR) == cToday.get(Calendar.YEAR)) {//判断是否为同一年，
            int day = cTime.get(Calendar.DAY_OF_YEAR) - cToday.get(Calendar.DAY_OF_YEAR);//判断是否为同一天
            int hour = cTime.get(Calendar.HOUR_OF_DAY) - cToday.get(Calendar.HOUR_OF_DAY);//判断是否为同一小时
            int minute = cTime.get(Calendar.MINUTE) - cToday.get(Calendar.MINUTE);//判断是否为同一分钟
            if (day == 0) {//为同一天
                if (hour == 0) {//为同一小时
                    if (minute >= 0)
                        today = true;
                } else if (hour > 0)
                    today = true;
            } else if (day > 0)//day为正数，表示日期在后面
                today = true;
        } else if (cTime.get(Calendar.YEAR) > cToday.get(Calendar.YEAR)) {//表示日期在后面
            today = true;
        }
        return today;
    }
    /**
     * 定时刷新
     */
    public void adPushTimer() {
        // Every 60 s, while showIcon is true (no full native ad open), reloads ad 1 and shows the
        // small icon from the data of the previous successful load. It reschedules
        // unconditionally, so once started it runs until onDestroy clears the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(showIcon){
                    loadAd();//加载原生广告
                    if (null != mNativeAdvanceAd && mINativeAdData != null) {
                        showNativeIcon();
                    }
                }
                adPushTimer();
            }
        }, 60 * 1000);
    }

    public void onUnityPlayerUnloaded() {
        // The player is unloaded without finishing the activity; the task is moved to the
        // background instead.
        moveTaskToBack(true);
    }

    public void onUnityPlayerQuitted() {
        // Ends the whole process, not just the activity, once Unity has quit.
        Process.killProcess(Process.myPid());
    }

    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, not the one that launched
        // the activity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    private void initBanner() {
        // Removes the previous banner container and destroys the old ad first, so the repeated
        // calls made from close buttons do not stack banners or leak ad instances.
        if (null != ll_banner && null != ll_banner.getParent()) {
            ((ViewGroup) ll_banner.getParent()).removeView(ll_banner);
        }
        if (null != mBannerAd) {
            mBannerAd.destroyAd();
        }
        ll_banner = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_banner, null);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner is pinned bottom-centre over the Unity view.
        mLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        addContentView(ll_banner, mLayoutParams);


        // The listener only logs failures; no retry is scheduled, so a failed banner stays empty
        // until initBanner runs again.
        mBannerAd = new BannerAd(this, "BANNER_POS_ID");
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String msg) {
                Log.e("BannerTag", "onAdFailed: " + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("BannerTag", "onAdFailed: " + msg + code);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdClick() {
            }
        });
        // The ad view is attached to the container, if the SDK supplies one, before loading
        // starts.
        View adView = mBannerAd.getAdView();
        if (adView != null) {
            ll_banner.addView(adView);
        }
        mBannerAd.loadAd();
    }


    protected void onDestroy() {
        // Cancels the pending 30 s and 60 s ticks first, so they cannot touch views or ads after
        // the player is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // On pause the large native ad is hidden and the banner and icon are made visible again;
        // showIcon=true lets adPushTimer resume icon refreshes.
        showIcon = true;
        //关闭原生 显示banner和原生拉带
        if (nativeAdvanceContainer != null) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        if (ll_banner != null) {
            ll_banner.setVisibility(View.VISIBLE);
        }
        if (rl_icon != null) {
            rl_icon.setVisibility(View.VISIBLE);
        }
        mUnityPlayer.pause();
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onPageStart("MainScreen");
        MobclickAgent.onResume(this);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running-trim level is forwarded to Unity as low memory; other levels
        // go only to the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }


    public void ShowRewardedVideoAd(final String gameObject) {//激励式视频广告
        Log.e("TAG", "ShowRewardedVideoAd: ");
        // Only the latest game object is kept; a second request before playback completes
        // overwrites it, and both video listeners reward whichever value is stored. The playback
        // itself uses the interstitial video ad, not mRewardVideoAd.
        rewardGameObject = gameObject;
        loadInterstitialVideoAd();
    }

    public void ShowInterstitialAd() {//插屏
        Log.e("TAG", "ShowInterstitialAd: ");
        // View work is posted to the UI thread because this may be called from another thread; as
        // in the 30 s loop, showAd uses data from the previous load, not the one just started.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isTime && is_Open_Area) {
                    loadAd();//加载原生广告
                    showAd();//显示原生广告
                }
            }
        });
    }

    public void ShowToast(String gameObject) {
        Toast.makeText(this, gameObject, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs; the banner is created by initBanner and its visibility is managed by onPause and
     * the native show and close paths.
     */
    public void ShowBannerAd() {//横幅广告
        Log.e("TAG", "ShowBannerAd: ");
    }

    public void ShowNativeAd() {
        // Native() performs its HTTP request synchronously on the calling thread here, and the
        // result is only logged; is_Open_Area is not updated.
        Log.e("ContentValues", "SetPolicy: " + Native());
        Log.e("TAG", "ShowNativeAd: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isTime && is_Open_Area){
                    loadAd();//加载原生广告
                    showAd();//显示原生广告
                }
            }
        });
    }

    public void MoreWonderful() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public void ShowContact() {//联系我们
        Toast.makeText(mActivity,
                mActivity.getString(R.string.contant), Toast.LENGTH_SHORT).show();
    }

    public void PrivacyPolicy() {
        startActivity(new Intent(UnityPlayerActivity.this, PrivacyPolicyActivity.class));
    }

    //激励广告视频
    private static RewardVideoAd mRewardVideoAd;

    private void initDataVideo() {
        // Created once in onCreate; a reward is sent only from onVideoPlayComplete, while onReward
        // and close events do nothing.
        mRewardVideoAd = new RewardVideoAd(this, "VIDEO_POS_ID", new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String msg) {
                Log.e("RewardVideo", "onAdFailed: "+msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("RewardVideo", "onAdFailed: "+code+ msg);
            }

            @Override
            public void onAdSuccess() {}

            @Override
            public void onReward(Object... args) {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayComplete() {
                // 视频播放完成后发放奖励
                Success_back(rewardGameObject);
            }

            @Override
            public void onVideoPlayClose(long msg) {
            }

            @Override
            public void onVideoPlayError(String s) {
            }

            @Override
            public void onAdClick(long msg) {
            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
            }
        });
    }

    /**
     * Static and with no null check, so it depends on initDataVideo having run; the SDK is given a
     * 3000 ms fetch timeout.
     */
    private static void loadVideo() {
        RewardVideoAdParams mRewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();
        mRewardVideoAd.loadAd(mRewardVideoAdParams);
    }

    private static void playVideo() {

        // If the video is not ready, the call does nothing and reports nothing.
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }

    //原生高级自渲染

    private static NativeAdvanceAd mNativeAdvanceAd;

    /**
     * Does nothing until initData has created the ad; results arrive through the initData listener
     * into mINativeAdData.
     */
    public static void loadAd() {
        if (null != mNativeAdvanceAd) {
            mNativeAdvanceAd.loadAd();
        }
    }

    private static RelativeLayout relativeLayout;

    /**
     * Clears showIcon and hides the banner, the icon and any earlier native container before
     * building a fresh overlay. If there is no valid ad data, the old overlay has still been
     * removed but nothing new is added.
     */
    public void showAd() {
        mActivity.showIcon = false;
        if (null != ll_banner) {
            ll_banner.setVisibility(View.GONE);
        }
        if (null != rl_icon) {
            rl_icon.setVisibility(View.GONE);
        }
        if (null != nativeAdvanceContainer) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        // The previous overlay is detached so repeated calls do not pile up layouts in the content
        // view.
        if (null != relativeLayout && null != relativeLayout.getParent()) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        relativeLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_native, null);
        Button btClick = relativeLayout.findViewById(R.id.click_bn);
        ImageView mIgView = relativeLayout.findViewById(R.id.img_iv);
        ImageView iv_logo = relativeLayout.findViewById(R.id.logo_iv);
        TextView tv_title = relativeLayout.findViewById(R.id.title_tv);
        TextView tv_desc = relativeLayout.findViewById(R.id.desc_tv);
        ImageView iv_close = relativeLayout.findViewById(R.id.close_iv);
        nativeAdvanceContainer = relativeLayout.findViewById(R.id.native_ad_container);
        // isAdValid guards against showing data that the SDK no longer accepts; title, description
        // and button text fall back to "" when null.
        if (null != mINativeAdData && mINativeAdData.isAdValid()) {
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                String imageUrl = mINativeAdData.getImgFiles().get(0).getUrl();
                showImage(imageUrl, mIgView);
            }
            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), iv_logo);
            }
            mAQuery.id(tv_title).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery.id(tv_desc).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            // Closing hides this container, rebuilds the banner and restores the icon, undoing
            // what showAd hid.
            mAQuery.id(iv_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nativeAdvanceContainer.setVisibility(View.GONE);
                    mActivity.showIcon = true;
                    initBanner();//初始化 banner 广告
                    if(rl_icon!=null){
                        rl_icon.setVisibility(View.VISIBLE);
                    }
                }
            });
            mAQuery.id(btClick).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");
            mINativeAdData.setInteractListener(
                    new INativeAdvanceInteractListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onClick() {
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    }
            );
            // Both the button and the whole container are registered as click targets for the SDK.
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(btClick);
            clickViewList.add(nativeAdvanceContainer);
            mINativeAdData.bindToView(mActivity, nativeAdvanceContainer, clickViewList);
            // Sets a width of 320 dp in pixels, rounded by DecimalFormat("0"): density 3.0 gives
            // 960.2, formatted as "960", so 960 px; density 2.75 gives 880.2, so 880 px.
            float width = mActivity.getResources().getDisplayMetrics().density * 320 + 0.2f;
            DecimalFormat decimalFormat = new DecimalFormat("0");
            int  mWidth = Integer.parseInt(decimalFormat.format(width));
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER;
            mActivity.addContentView(relativeLayout, mLayoutParams);
        }
    }

    /**
     * Loads asynchronously through the singleton initialized in onCreate.
     */
    private static void showImage(String url, ImageView image) {
        ImageLoader.getInstance().displayImage(url, image);
    }

    /**
     * Static and shared by showAd, showNativeIcon and onPause; the same ad data is used for both
     * the large ad and the icon.
     */
    private static INativeAdvanceData mINativeAdData;
    private static NativeAdvanceContainer nativeAdvanceContainer;

    private void initData() {
        // Only the first ad of a successful result is kept; failures are ignored, so the previous
        // data stays in place and is still shown.
        mNativeAdvanceAd = new NativeAdvanceAd(mActivity, "NATIVE_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> adList) {
                if (adList != null && adList.size() > 0) {
                    mINativeAdData = adList.get(0);
                    Log.e("initData", "onAdSuccess: 加载原生广告成功");
                }

            }

            @Override
            public void onAdFailed(int code, String msg) {
            }
        });

    }

    /**
     * 显示原生轮播广告
     */
    private static INativeAdvanceData mINativeAdData2;
    /**
     * Rotating-ad state, kept separate from ad 1 so the 30 s loop does not replace the on-request
     * native ad.
     */
    private static NativeAdvanceContainer nativeAdvanceContainer2;
    private static RelativeLayout relativeLayout2;
    private static NativeAdvanceContainer nativeAdvanceIcon;//刷新按钮原生


    private static NativeAdvanceAd mNativeAdvanceAd2;

    public static void loadAd2() {
        if (null != mNativeAdvanceAd2) {
            mNativeAdvanceAd2.loadAd();
        }
    }

    /**
     * Unlike showAd, this neither hides the banner or icon nor clears showIcon; it only replaces
     * its own overlay.
     */
    public void showAd2() {
        if (null != nativeAdvanceContainer2) {
            nativeAdvanceContainer2.setVisibility(View.GONE);
        }
        if (null != relativeLayout2 && null != relativeLayout2.getParent()) {
            ((ViewGroup) relativeLayout2.getParent()).removeView(relativeLayout2);
        }
        relativeLayout2 = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_native, null);
        Button btClick = relativeLayout2.findViewById(R.id.click_bn);
        ImageView mIgView = relativeLayout2.findViewById(R.id.img_iv);
        ImageView iv_logo = relativeLayout2.findViewById(R.id.logo_iv);
        TextView tv_title = relativeLayout2.findViewById(R.id.title_tv);
        TextView tv_desc = relativeLayout2.findViewById(R.id.desc_tv);
        ImageView iv_close = relativeLayout2.findViewById(R.id.close_iv);
        nativeAdvanceContainer2 = relativeLayout2.findViewById(R.id.native_ad_container);
        if (null != mINativeAdData2 && mINativeAdData2.isAdValid()) {
            if (mINativeAdData2.getImgFiles() != null && mINativeAdData2.getImgFiles().size() > 0) {
                String imageUrl = mINativeAdData2.getImgFiles().get(0).getUrl();
                showImage2(imageUrl, mIgView);
            }
            if (mINativeAdData2.getLogoFile() != null) {
                showImage2(mINativeAdData2.getLogoFile().getUrl(), iv_logo);
            }
            mAQuery.id(tv_title).text(mINativeAdData2.getTitle() != null ? mINativeAdData2.getTitle() : "");
            mAQuery.id(tv_desc).text(mINativeAdData2.getDesc() != null ? mINativeAdData2.getDesc() : "");
            // Closing also rebuilds the banner and re-enables icon refreshes, even though showing
            // this ad did not hide them.
            mAQuery.id(iv_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nativeAdvanceContainer2.setVisibility(View.GONE);
                    mActivity.showIcon = true;
                    initBanner();//初始化 banner 广告
                    if(rl_icon!=null){
                        rl_icon.setVisibility(View.VISIBLE);
                    }
                }
            });
            mAQuery.id(btClick).text(mINativeAdData2.getClickBnText() != null ? mINativeAdData2.getClickBnText() : "");
            mINativeAdData2.setInteractListener(
                    new INativeAdvanceInteractListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    }
            );
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(btClick);
            clickViewList.add(nativeAdvanceContainer2);
            mINativeAdData2.bindToView(mActivity, nativeAdvanceContainer2, clickViewList);
            float width = mActivity.getResources().getDisplayMetrics().density * 320 + 0.2f;
            DecimalFormat decimalFormat = new DecimalFormat("0");
            int  mWidth = Integer.parseInt(decimalFormat.format(width));
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER;
            mActivity.addContentView(relativeLayout2, mLayoutParams);
            Log.e("原生2：","显示原生 2 End");
        }
    }

    private static void showImage2(String url, ImageView image) {
        ImageLoader.getInstance().displayImage(url, image);
    }


    private void initData2() {
        // Same position id as initData but a separate ad object; a success stores the first ad and
        // sets is_NativeAuto_Init.
        mNativeAdvanceAd2 = new NativeAdvanceAd(mActivity, "NATIVE_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> adList) {
                if (adList != null && adList.size() > 0) {
                    mINativeAdData2 = adList.get(0);
                    Log.e("initData2", "onAdSuccess: 加载30s原生广告成功");
                    is_NativeAuto_Init = true;
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {

            }
        });
    }
    /** 视频广告 */
    public void loadInterstitialVideoAd() {
        // Each call builds a new interstitial video ad, replacing the static reference, and shows
        // it as soon as it reports ready; completion sends the reward for rewardGameObject.
        Log.e("loadInterstitialVideoAd", "loadInterstitialVideoAd: ");
        mInterstitialVideoAd = new InterstitialVideoAd(mActivity, "VIDEO_POS_ID", new IInterstitialVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.e("loadInterstitialVideoAd", "onAdReady: ");
                // Shown directly from the ready callback, so the video appears as soon as loading
                // finishes.
                mInterstitialVideoAd.showAd();
            }

            @Override
            public void onAdShow() {
                Log.e("loadInterstitialVideoAd", "onAdShow: ");
                Toast.makeText(mActivity, "观看完整视频领取奖励", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClose() {
                Log.e("loadInterstitialVideoAd", "onAdClose: ");

            }

            @Override
            public void onAdFailed(String s) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            // Both failure overloads give the same "no video" toast, and no reward is sent.
            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick() {
                Log.e("loadInterstitialVideoAd", "onAdClick: ");
            }

            // Only full playback triggers the reward; closing early reaches onAdClose, which only
            // logs.
            @Override
            public void onVideoPlayComplete() {//视频播放完成
                Log.e("loadInterstitialVideoAd", "onVideoPlayComplete: ");
                Success_back(rewardGameObject);
            }

        });
        mInterstitialVideoAd.loadAd();
    }

    //发送成功回调
    public void Success_back(String gameObject) {
        // Calls method OnRewardedVideoAdSuccess on the Unity GameObject named "Game Framework",
        // passing the stored game object string as the message.
        UnityPlayer.UnitySendMessage("Game Framework", "OnRewardedVideoAdSuccess", gameObject);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
       // All key-up events go to Unity, including Back.
       return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands control to the game-center exit flow; if the player confirms, exitGame ends
        // the game process and finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
                @Override
                public void exitGame() {
                    AppUtil.exitGameProcess(mActivity);
                    mActivity.finish();
                }
            });
        }
        // For Back, the && short-circuits, so the down event is not injected into Unity and false
        // is returned; other keys return Unity's result.
        return keyCode != KeyEvent.KEYCODE_BACK && mUnityPlayer.injectEvent(event);
    }

    public void ShowAutoNative() {
    }


    //添加刷新按钮 原生
    public void showNativeIcon() {
        // Rebuilds the small icon overlay each time, detaching the previous one first so refreshes
        // every 60 s do not stack icons.
        if (null != nativeAdvanceIcon) {
            nativeAdvanceIcon.setVisibility(View.GONE);
        }
        if (null != rl_icon && null != rl_icon.getParent()) {
            ((ViewGroup) rl_icon.getParent()).removeView(rl_icon);
        }
        rl_icon = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.dialog_native_min, null);
        ImageView iv_icon = rl_icon.findViewById(R.id.iv_icon);
        ImageView iv_close = rl_icon.findViewById(R.id.iv_close_Icon);
        nativeAdvanceIcon = rl_icon.findViewById(R.id.native_ad_icon);
        // The image is filled only for valid data that has at least one image file; otherwise the
        // icon view stays empty.
        if (null != mINativeAdData && mINativeAdData.isAdValid()
                && mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
            String imageUrl = mINativeAdData.getImgFiles().get(0).getUrl();
            showImage(imageUrl, iv_icon);
        }
        mAQuery.id(iv_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAdvanceIcon.setVisibility(View.GONE);
            }
        });
        // Binding and adding the overlay need only non-null data, not isAdValid, so an invalid ad
        // can still attach an icon without an image.
        if (null != mINativeAdData) {
            mINativeAdData.setInteractListener(
                    new INativeAdvanceInteractListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onClick() {
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    }
            );
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(nativeAdvanceIcon);
            clickViewList.add(iv_icon);
            mINativeAdData.bindToView(mActivity, nativeAdvanceIcon, clickViewList);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Only vertical gravity is set, so the icon sits vertically centred at the start edge
            // of the content frame.
            lp.gravity = Gravity.CENTER_VERTICAL;
            addContentView(rl_icon, lp);
        }
    }

}
