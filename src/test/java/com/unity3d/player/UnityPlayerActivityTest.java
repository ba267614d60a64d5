/*
 * Robolectric tests that drive UnityPlayerActivity through its lifecycle, its Unity-facing methods
 * and its timers, checking the views it adds to the content frame, its toasts, its log lines and
 * the task and process calls it makes. The ad SDK classes are steered through their public static
 * fill fields, which setUp resets before each test because they are static and keep whatever a
 * previous test set. The region lookup is steered through the area.url property, pointed at an
 * AreaServer built from a table or at a small HttpServer giving a fixed reply. Timers are checked
 * by advancing the main looper's clock, while image loads and the region lookup finish
 * asynchronously, so the helpers poll with short sleeps.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.ui.activity.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import areaservice.AreaServer;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Built once when the class loads and used as both the image URL and the logo URL of the
     * default native ad, so the image views have a real file to load.
     */
    private static final String IMAGE = image();

    @Before
    public void setUp() {
        // Every test starts from this region URL; tests that check the region replace it with a
        // server's URL before launching or before calling Native().
        System.setProperty("area.url", "http://127.0.0.1:9/getIp");
        BannerAd.fill = true;
        RewardVideoAd.fill = true;
        InterstitialVideoAd.fill = true;
        // The default native ad is valid and has an image, a logo and three texts, which
        // nativeAdShowsCentredWithTheAdsContentAndHidesTheBanner checks one by one.
        fill(new NativeAdvanceData(true, IMAGE, IMAGE, "标题", "描述", "下载"));
    }

    private static String image() {
        try {
            File file = File.createTempFile("native", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 4 by 4 ARGB bitmap written as PNG is enough for the image loader to decode and
                // set a drawable.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return "file://" + file.getAbsolutePath();
        } catch (Exception e) {
            // Checked exceptions cannot leave a static field initializer, so they are wrapped.
            throw new RuntimeException(e);
        }
    }

    private static void fill(INativeAdvanceData ad) {
        // NativeAdvanceAd.loadAd copies this list into a new ArrayList before handing it out, so
        // an immutable singleton list is fine here.
        NativeAdvanceAd.fill = Collections.singletonList(ad);
    }

    private static UnityPlayerActivity launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static ViewGroup content(UnityPlayerActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static View last(UnityPlayerActivity activity) {
        // The activity appends the views it adds to the end of the content frame, so the last
        // child is the newest: right after launch the content frame holds UnityPlayer at 0 and the
        // banner at 1, and a shown native ad becomes child 2.
        return content(activity).getChildAt(content(activity).getChildCount() - 1);
    }

    /**
     * Joins all messages logged under one tag, one per line, so tests can search them with
     * contains or count occurrences.
     */
    private static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /**
     * findViewById also matches the view itself, so each top-level child holding an icon counts
     * once however deep the icon sits.
     */
    private static int icons(UnityPlayerActivity activity) {
        int icons = 0;
        for (int i = 0; i < content(activity).getChildCount(); i++) {
            icons += content(activity).getChildAt(i).findViewById(R.id.native_ad_icon) == null ? 0 : 1;
        }
        return icons;
    }

    private static void waitForImage(ImageView view) throws InterruptedException {
        // Waits at most 100 rounds of 50 ms, about 5 seconds, idling the main looper each round so
        // the loader's result, posted back to the main thread, is applied.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(view.getDrawable());
    }

    private static String text(View layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /**
     * Launched in place of UnityPlayerActivity so that the test can see the command line the
     * activity passes through this hook.
     */
    public static class WithArguments extends UnityPlayerActivity {
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -batch";
        }
    }

    @Test
    public void startShowsThePlayerAndTheBannerAndLoadsTheAds() throws Exception {
        // Resets both libraries first so the asserts below show that launching the activity
        // initialises them, not an earlier test.
        UMConfigure.isInit = false;
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // With no reward video fill, loading at launch takes the onAdFailed path, which the
        // activity logs under the tag RewardVideo.
        RewardVideoAd.fill = false;
        Intent intent = new Intent().putExtra("unity", "-force-gles");
        UnityPlayerActivity activity = Robolectric.buildActivity(WithArguments.class, intent).setup().get();
        assertTrue(content(activity).getChildAt(0) instanceof UnityPlayer);
        // The extra now carries the hook's result, so the activity writes the updated arguments
        // back into the intent.
        assertEquals("-force-gles -batch", activity.getIntent().getStringExtra("unity"));
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(ImageLoader.getInstance().isInited());
        ViewGroup banner = (ViewGroup) content(activity).getChildAt(1);
        // Masking with Gravity.BOTTOM checks only the vertical part, so any horizontal gravity
        // bits combined with it don't matter.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.BOTTOM);
        // BannerAd labels its view "AD " plus the position id it was built with, so this shows the
        // activity passes BANNER_POS_ID.
        assertEquals("AD BANNER_POS_ID", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(log("RewardVideo").contains("onAdFailed"));
        // The region result is logged asynchronously, so the loop polls for up to 100 rounds of 20
        // ms.
        for (int i = 0; i < 100 && log("get_Area").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The URL set in setUp gives no region answer, and the activity then treats the area as
        // open.
        assertTrue(log("get_Area").contains("is_Open_Area: true"));
    }

    @Test
    public void lifecycleReachesThePlayerAndPauseHidesTheNativeAd() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        View banner = content(activity).getChildAt(1);
        activity.ShowNativeAd();
        View ad = activity.findViewById(R.id.native_ad_container);
        controller.pause();
        // Pausing hides the native ad but leaves the banner showing.
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.resume();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onWindowFocusChanged(true);
        controller.newIntent(new Intent("next"));
        controller.pause().stop().destroy();
        String unity = log("Unity");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences even at the end: "a lowMemory b lowMemory" gives 3 pieces,
        // hence 2. The two counted come from onLowMemory and the critical trim; the running-low
        // trim adds none.
        assertEquals(2, unity.split("lowMemory", -1).length - 1);
        for (String call : new String[]{"pause", "resume", "configurationChanged", "windowFocusChanged: true", "next", "destroy"}) {
            assertTrue(call, unity.contains(call));
        }
    }

    @Test
    public void inputIsInjectedIntoThePlayer() {
        UnityPlayerActivity activity = launch();
        MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(motion));
        assertTrue(activity.onGenericMotionEvent(motion));
        // A key-up, a touch and a generic motion event each reach the player once, giving 3.
        assertEquals(3, log("Unity").split("injectEvent", -1).length - 1);
    }

    @Test
    public void unityCallbacksMoveTheTaskBackAndEndTheProcess() {
        UnityPlayerActivity activity = launch();
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rewardedVideoRewardsTheGameOnlyWhenAnAdIsThere() {
        UnityPlayerActivity activity = launch();
        activity.ShowRewardedVideoAd("level1");
        assertEquals("观看完整视频领取奖励", ShadowToast.getTextOfLatestToast());
        // The reward goes to Unity as a message to the object Game Framework, method
        // OnRewardedVideoAdSuccess, carrying the argument passed in.
        assertTrue(log("Unity").contains("UnitySendMessage: Game Framework OnRewardedVideoAdSuccess level1"));
        InterstitialVideoAd.fill = false;
        activity.ShowRewardedVideoAd("level2");
        assertEquals("暂无视频广告资源", ShadowToast.getTextOfLatestToast());
        // Without fill only the other toast appears and no message carrying level2 reaches Unity.
        assertFalse(log("Unity").contains("level2"));
    }

    @Test
    public void nativeAdShowsCentredWithTheAdsContentAndHidesTheBanner() throws Exception {
        UnityPlayerActivity activity = launch();
        View banner = content(activity).getChildAt(1);
        activity.ShowNativeAd();
        ShadowLooper.idleMainLooper();
        View layout = last(activity);
        assertEquals("标题", text(layout, R.id.title_tv));
        assertEquals("描述", text(layout, R.id.desc_tv));
        assertEquals("下载", text(layout, R.id.click_bn));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // The ad is 320 density-independent pixels wide, rounded to pixels: at density 2.0 this
        // would be 640.
        assertEquals(Math.round(activity.getResources().getDisplayMetrics().density * 320), params.width);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(View.GONE, banner.getVisibility());
        // Showing the native ad logs "SetPolicy: true" under the tag ContentValues.
        assertTrue(log("ContentValues").contains("SetPolicy: true"));
        // Both images load asynchronously from the temporary PNG's file URL.
        waitForImage(layout.findViewById(R.id.img_iv));
        waitForImage(layout.findViewById(R.id.logo_iv));
    }

    @Test
    public void nativeAdShowsEmptyTextsWhereTheAdHasNoneAndNothingWhenInvalid() {
        UnityPlayerActivity activity = launch();
        fill(new NativeAdvanceData(true, null, null, null, null, null));
        activity.ShowInterstitialAd();
        ShadowLooper.idleMainLooper();
        View layout = last(activity);
        // Concatenating the three texts checks all of them at once: null title, description and
        // button text each end up as an empty string.
        assertEquals("", text(layout, R.id.title_tv) + text(layout, R.id.desc_tv) + text(layout, R.id.click_bn));
        fill(new NativeAdvanceData(false, null, null, "无效", null, null));
        activity.ShowInterstitialAd();
        ShadowLooper.idleMainLooper();
        // Nothing is found anywhere in the activity, so the earlier ad's container was removed as
        // well and the invalid ad was never shown.
        assertNull(activity.findViewById(R.id.native_ad_container));
    }

    @Test
    public void nativeAdCloseHidesItAndBringsTheBannerBack() {
        UnityPlayerActivity activity = launch();
        activity.ShowInterstitialAd();
        ShadowLooper.idleMainLooper();
        View ad = activity.findViewById(R.id.native_ad_container);
        activity.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // After the close the banner is the last child, so it has been added again after the ad.
        ViewGroup banner = (ViewGroup) last(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The returned banner is built with the same position id as at launch.
        assertEquals("AD BANNER_POS_ID", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void nativeAdRotatesEveryThirtySeconds() {
        UnityPlayerActivity activity = launch();
        // The fill changes after launch and the next ad still shows it, so each timer tick loads a
        // fresh ad instead of reusing one loaded at launch.
        fill(new NativeAdvanceData(true, null, null, "轮播", null, null));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        View first = last(activity);
        assertEquals("轮播", text(first, R.id.title_tv));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(View.GONE, first.findViewById(R.id.native_ad_container).getVisibility());
        // The next tick hides the previous ad and detaches it from the content frame, leaving only
        // the newest ad visible.
        assertNull(first.getParent());
        assertEquals(View.VISIBLE, last(activity).findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void iconShowsEveryMinuteWhileNoNativeAdShows() throws Exception {
        UnityPlayerActivity activity = launch();
        // Starts the timer that adds the icon each minute; the icon sits at the vertical centre of
        // the content frame.
        activity.adPushTimer();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        View icon = last(activity);
        assertEquals(Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) icon.getLayoutParams()).gravity);
        waitForImage(icon.findViewById(R.id.iv_icon));
        activity.ShowInterstitialAd();
        ShadowLooper.idleMainLooper();
        View ad = last(activity);
        // Showing a native ad hides the icon.
        assertEquals(View.GONE, icon.getVisibility());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // A further minute while the native ad is up adds no second icon.
        assertEquals(1, icons(activity));
        ad.findViewById(R.id.close_iv).performClick();
        // Closing the native ad brings the icon back.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.findViewById(R.id.iv_close_Icon).performClick();
        // The icon's own close button hides the inner icon view.
        assertEquals(View.GONE, icon.findViewById(R.id.native_ad_icon).getVisibility());
    }

    @Test
    public void showToastShowsTheText() {
        launch().ShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showContactShowsTheContactString() {
        UnityPlayerActivity activity = launch();
        activity.ShowContact();
        assertEquals(activity.getString(R.string.contant), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensThePolicy() {
        UnityPlayerActivity activity = launch();
        activity.PrivacyPolicy();
        // The started intent names PrivacyPolicyActivity; building that activity from it checks
        // the policy text fills the first child of its ScrollView.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void moreWonderfulAsksTheGameCenter() {
        launch().MoreWonderful();
        // The request is only seen as a log line under the tag GameCenterSDK.
        assertTrue(log("GameCenterSDK").contains("jumpLeisureSubject"));
    }

    @Test
    public void backKeyExitsTheGame() {
        UnityPlayerActivity activity = launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back kills the process and finishes the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionCheckIsFalseOnlyInAListedRegion() throws Exception {
        Map<String, String[]> table = new HashMap<>();
        // The server keeps a reference to this map, so the puts below change its answers without a
        // restart.
        AreaServer server = new AreaServer(table);
        System.setProperty("area.url", server.url());
        UnityPlayerActivity activity = launch();
        table.put("127.0.0.1", new String[]{"广东省", "韶关市"});
        assertFalse(activity.Native());
        table.put("127.0.0.1", new String[]{"四川省", "成都市"});
        assertFalse(activity.Native());
        table.put("127.0.0.1", new String[]{"江西省", "南昌市"});
        assertTrue(activity.Native());
        server.stop();
        // Once the server is stopped the lookup fails, and Native() then returns true.
        assertTrue(activity.Native());
        // A reply that is not JSON, and JSON without a data object, also give true.
        for (String reply : new String[]{"<html>", "{}"}) {
            HttpServer other = serve(reply);
            assertTrue(reply, activity.Native());
            other.stop(0);
        }
    }

    private static HttpServer serve(String reply) throws IOException {
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getIp", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Setting the property here, after launch, is enough because Native() reads it at call
        // time.
        System.setProperty("area.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/getIp");
        return server;
    }

    @Test
    public void nativeAdsStayHiddenInAListedRegion() throws Exception {
        // With this region listed, the launch lookup logs the area as closed.
        AreaServer server = new AreaServer(Collections.singletonMap("127.0.0.1", new String[]{"广东省", "深圳市"}));
        System.setProperty("area.url", server.url());
        UnityPlayerActivity activity = launch();
        for (int i = 0; i < 100 && log("get_Area").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(log("get_Area").contains("is_Open_Area: false"));
        activity.ShowInterstitialAd();
        activity.ShowNativeAd();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Neither the two show calls nor 30 seconds of timer ticks add a native ad container.
        assertNull(activity.findViewById(R.id.native_ad_container));
        server.stop();
    }

    @Test
    public void dateGateIsTrueUntilTheGivenMinute() throws Exception {
        UnityPlayerActivity activity = launch();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // All offsets are in milliseconds; day is 86,400,000.
        long now = System.currentTimeMillis(), minute = 60_000, day = 24 * 60 * minute;
        // The pattern keeps only minutes: at 12:00:30, one minute later formats as 12:01, still
        // after now, and one minute earlier as 11:59, before it, so even the smallest offsets stay
        // on their side of now.
        for (long later : new long[]{minute, day, 366 * day}) {
            assertTrue(activity.IsToday(format.format(new Date(now + later))));
        }
        for (long earlier : new long[]{minute, day, 366 * day}) {
            assertFalse(activity.IsToday(format.format(new Date(now - earlier))));
        }
    }
}
