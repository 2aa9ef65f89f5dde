/*
 * Shows a splash screen that, once calendar read permission is held or has been asked for, waits
 * three seconds and then either opens the main screen for a logged-in user or reveals the login
 * options. The delayed routing runnable is posted on the handler from checkPermission or from the
 * permission result, and removed in onDestroy. The two buttons open login or the discover
 * introduction and close the splash.
 */
package com.eldaria.Karma.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.eldaria.Karma.R;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;

/**
 * This class will use for show the splash screen
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_READ_CALENDAR_PERMISSION = 100;
    // splash screen delay in milliseconds
    private final static int SPLASH_TIME_OUT = 3000;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Calls the no-argument method below, which routes by login state, not the framework's
            // startActivity(Intent).
            startActivity();
        }
    };
    // Holds the posted runnable, so onDestroy can remove it.
    private final Handler handler = new Handler();
    private SharedPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = new SharedPrefs(this);
        findViewById(R.id.splash_login).setOnClickListener(this);
        findViewById(R.id.splash_discover).setOnClickListener(this);
        checkPermission();
    }

    /**
     * Check the permissions are granted or not
     */
    private void checkPermission() {
        // Either branch leads to the delayed routing: here directly, or from
        // onRequestPermissionsResult once the user answers the request.
        if (!KarmaUtils.hasPermission(this, Manifest.permission.READ_CALENDAR))
            KarmaUtils.requestPermission(this, new String[]{Manifest.permission.READ_CALENDAR},
                    REQUEST_CODE_READ_CALENDAR_PERMISSION);
        else
            handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                // Finishing keeps the splash off the back stack; onDestroy then removes the
                // pending routing runnable so it cannot fire later.
                finish();
                break;

            case R.id.splash_discover:

                Intent introIntent = new Intent(this, DiscoverIntroductionActivity.class);
                startActivity(introIntent);
                finish();
                break;
        }

    }

    /**
     * Check the user is logged in or not
     */
    private void startActivity() {
        // Logged-in users go straight to the main screen with the Const.isBoolean extra set to
        // true; others stay here with the login options shown and choose through onClick.
        if (prefs.getIsLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Const.isBoolean, true);
            startActivity(intent);
            finish();
        } else {
            findViewById(R.id.login_option).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left or rotated during the delay neither routes nor touches its views; a
        // recreated screen posts its own.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Posted whatever the grant result, so a denial still moves on after the same delay.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }
}
