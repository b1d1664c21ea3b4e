/*
 * Splash screen that waits a set time and then opens one of three screens, chosen from a boolean
 * stored under "isfrist" in the "setting" preferences and from SessionApi.hasSavedCredentials.
 * onCreate builds a main-looper Handler and calls next(3000), which picks the route at once but
 * runs it as a delayed Runnable. The isStart flag lets next schedule a route only once. onDestroy
 * drops any Runnable still pending, and finish adds a slide animation.
 */
package com.zalvelio.sportwatch.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.http.SessionApi;

public class WelcomeActivity extends Activity {
    /**
     * Set on the first call to next, so any later call schedules nothing.
     */
    private boolean isStart = false;
    private Handler mHandler;
    /**
     * Calls the overridden finish after starting the target, so each route through here gets the
     * slide animation.
     */
    final void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }
    /**
     * Chooses the route now and runs it after mills milliseconds; onCreate passes 3000, so the
     * target opens about three seconds after launch.
     */
    private synchronized void next(long mills) {
        if (!isStart) {
            isStart = true;
            SharedPreferences spUtil = getSharedPreferences("setting", 0);
            // The default false means that when nothing is stored yet, the guide route is taken.
            boolean guideShown = spUtil.getBoolean("isfrist", false);
            if (!guideShown) {
                SessionApi.deleteGhostFile();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sharedPreferences = getSharedPreferences("setting", 0);
                        // The flag is written only when the delayed Runnable runs, so if the
                        // screen is left before the delay ends, the guide is still shown on the
                        // next launch.
                        sharedPreferences.edit().putBoolean("isfrist", true).commit();  
                        enterActivity(GuideAcivity.class); // 首次打开
                    }
                }, mills);
            } else {
                if (SessionApi.hasSavedCredentials(getApplicationContext())) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.showMainActivity(WelcomeActivity.this); // 已经保存过登陆数据过
                        }
                    }, mills);
                } else {
                    SessionApi.deleteGhostFile();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterActivity(LoginActivity.class); // 从未登陆未过
                        }
                    }, mills);
                }
            }
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The Handler must exist before next posts to it.
        mHandler = new Handler(getMainLooper());
        next(3000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left by back or a rotation before the delay ran out: the pending route is dropped.
        mHandler.removeCallbacksAndMessages(null);
    }
}
