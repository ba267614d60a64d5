/*
 * Shows the privacy policy string resource in a TextView wrapped in a ScrollView, built in code
 * with no layout file, so text longer than the screen can scroll.
 */
package com.unity3d.player.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unity3d.player.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_policy = new TextView(this);
        tv_policy.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tv_policy);
        setContentView(scrollView);
    }
}
