package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Before
    public void setUp() {
        System.setProperty("area.url", "http://127.0.0.1:9/getIp");
        BannerAd.fill = true;
    }

    private static UnityPlayerActivity launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static ViewGroup content(UnityPlayerActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void startShowsThePlayerAndTheBanner() {
        Intent intent = new Intent().putExtra("unity", "-force-gles");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        assertTrue(content(activity).getChildAt(0) instanceof UnityPlayer);
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(ImageLoader.getInstance().isInited());
        LinearLayout banner = (LinearLayout) content(activity).getChildAt(1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.BOTTOM);
        assertEquals("AD BANNER_POS_ID", ((TextView) banner.getChildAt(0)).getText().toString());
    }
}
