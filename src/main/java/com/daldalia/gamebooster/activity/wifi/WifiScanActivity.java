/*
 * Shows the connected Wi-Fi name and waits for scan and speed events from the EventBus; it
 * registers in onCreate and unregisters in onFinishing. A finished scan just closes the screen,
 * and a failed scan opens the result screen with the not-connected strings. A speed result flips
 * the speed text for one second, then opens the result screen with the SSID and speed. All three
 * handlers run on the main thread.
 */
package com.daldalia.gamebooster.activity.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.widget.TextView;

import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import app.events.ScanFailedEvent;
import app.events.ScanFinishedEvent;
import app.events.SpeedResultEvent;
import app.network.SpeedTester;
import app.network.WifiNetworkHelper;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;

import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiScanActivity extends BaseAdActivity {

    public TextView wifiNameText;
    public TextView speedText;

    public ObjectAnimator rotationAnimator;

    /**
     * Takes this subscriber off the bus and stops the speed text's flip.
     */
    @Override
    public void onFinishing() {
        // Unregister this activity from the event bus
        EventBus.getDefault().unregister(this);
        // The animator exists only after a SpeedResultEvent has arrived, so it can still be null
        // here.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllListeners();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        setTitle(R.string.f7);

        wifiNameText = findViewById(R.id.u4);
        speedText = findViewById(R.id.u5);
        EventBus.getDefault().register(this);

        // When Wi-Fi is not connected, the name view keeps its layout text.
        if (WifiNetworkHelper.getInstance(this).isWifiConnected()) {
            wifiNameText.setText(WifiNetworkHelper.getInstance(this).getSsid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanFinishedEvent e) {
        finish();
    }

    public final void showResult(boolean connected) {
        // finish() only marks the activity to close; the rest of the method still runs and
        // launches the result screen.
        finish();
        if (connected) {
            SpeedTester speedTester = SpeedTester.getInstance();
            String speed;
            // The speed handed to the result screen is SpeedTester's average, not the event's
            // speed. Until the tester completes, it falls back to "0.00MB/s".
            if (speedTester.completed) {
                speed = speedTester.averageSpeedText;
            } else {
                speed = "0.00MB/s";
            }
            CommonResultActivity.launchWithExtras(this, LongCodec.decode(-7876015097446L),
                    getString(R.string.l8), WifiNetworkHelper.getInstance(this).getSsid(),
                    speed, "");
        } else {
            CommonResultActivity.launchWithExtras(this, LongCodec.decode(-7876015097446L),
                    getString(R.string.lh),
                    getString(R.string.l7), "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanFailedEvent e) {
        showResult(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SpeedResultEvent event) {
        // Spins the speed text from 0 to 360 degrees around its Y axis over 1000 ms. Each event
        // replaces the stored animator.
        rotationAnimator = ObjectAnimator.ofFloat(speedText, "rotationY",
                0f, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the base class's finishHandled is set, the end callback neither updates the
                // text nor launches the result.
                if (!finishHandled) {
                    speedText.setText(getResources().getString(R.string.l_, event.speed));
                    showResult(true);
                }
            }
        });
        rotationAnimator.start();
    }

}
