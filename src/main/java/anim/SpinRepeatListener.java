/*
 * Drives the scan container's shared stage counter: every ended spin increments it and calls
 * animateItemIn again, so each animation end starts the next step until stage reaches 7. At stage
 * 6 control also passes either to the SpeedTester singleton, run on a new thread, or to the
 * EventBus.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import app.events.ScanFailedEvent;
import app.network.SpeedTester;
import app.network.WifiNetworkHelper;

import com.mirilio.wifi.view.WifiScanItemContainerView;

import java.util.Arrays;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * End of a step's spin: moves on to the next step. When the last step begins, the speed test starts
 * (or the scan fails when Wi-Fi is not connected).
 */
public class SpinRepeatListener extends AnimatorListenerAdapter {

    public final WifiScanItemContainerView container;
    public final ImageView spinIcon;

    public SpinRepeatListener(WifiScanItemContainerView container, ImageView spinIcon) {
        this.container = container;
        this.spinIcon = spinIcon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Incremented before the checks, so the speed test is set up when the count first becomes
        // 6.
        container.stage++;
        if (container.stage == 6) {
            if (WifiNetworkHelper.getInstance(container.getContext()).isWifiConnected()) {
                SpeedTester tester = SpeedTester.getInstance();
                // Reset comes first, then a new queue copied from TEST_URLS, so a repeated scan
                // tests every URL again; running is set before the thread starts.
                tester.reset();
                tester.urlQueue = new LinkedList<>(Arrays.asList(SpeedTester.TEST_URLS));
                tester.running = true;
                new Thread(tester.new SpeedTestTask()).start();
            } else {
                EventBus.getDefault().post(new ScanFailedEvent());
            }
        }
        // Stage 7 stops the chain: animateItemIn is no longer called.
        if (container.stage < 7) {
            container.animateItemIn(container);
        }
    }
}
