/*
 * Runs the boost screen for one app, named by a package-name intent extra. Two rings spin, a
 * counter climbs to 86 over 3 s, and a background runnable calls ProcessKillTask.execute. It then
 * redirects the counter to 100 over 4 s. When that ends the rings stop, and if
 * ActivityAliveChecker passes, the result screen opens for the same package and this activity
 * finishes. collectPackageNames gives the packages to keep alive. killBackgroundApps asks
 * ActivityManager to kill the background processes of every other installed app that is not a
 * system app.
 */
package com.daldalia.gamebooster.activity.gamebooster;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.activities.BaseAdActivity;
import app.boost2.NumUpListener;
import app.boost2.ProcessKillTask;
import app.boost3.AppLabelHelper;
import app.boost3.BoostManager;
import app.codec.LongCodec;
import app.process.ProcessHelper;
import util.ActivityAliveChecker;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.library.widget.NumUpTextView;
import com.mirilio.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpeedGameActivity extends BaseAdActivity {
    public static final int DEFAULT_STATE = 0;

    /**
     * Set only when the extra is non-empty. collectPackageNames and ScanRunnable dereference it,
     * so they rely on onCreate having taken the else branch.
     */
    public AppInfo targetApp;
    public ImageView innerRing;
    public ImageView outerRing;
    public CircleImageView iconView;
    public List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    public TextView nameView;
    public NumUpTextView progressCounter;
    /**
     * The default is overwritten in onCreate by the intent extra, which may be null.
     */
    public String packageName = LongCodec.encode(-11621226579558L);
    /**
     * Set to null in onFinish after it is stopped; onDestroy and onFinish both check for null.
     */
    public AnimatorSet rotationAnimator = new AnimatorSet();
    public int progress = 0;
    public long totalMemory;

    public static void updateMemoryInfo(SpeedGameActivity activity) {
        Objects.requireNonNull(activity);
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(LongCodec.encode(-11771550434918L));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(info);
            }
            long memory = ((info.totalMem - info.availMem) * 100) / info.totalMem;
            long avail = info.availMem / 1024;


        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public ArrayList<String> collectPackageNames() {
        ArrayList<String> result = new ArrayList<>();
        result.add(targetApp.getPackageName());

        for (AppInfo appInfo : BoostManager.loadWhitelist()) {
            // Only entries for which isWhitelisted returns false are added here.
            if (!ProcessHelper.isWhitelisted(appInfo.getPackageName())) {
                result.add(appInfo.getPackageName());
            }
        }

        result.add(AppLabelHelper.selfPackageName(SpeedGameActivity.this));

        return result;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        // A missing extra gives null, which the next check handles.
        packageName = getIntent().getStringExtra(LongCodec.encode(-11625521546854L));

        // With no package the activity finishes before any view lookup, so targetApp, the views
        // and the scan are never set up.
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            finish();
        } else {
            targetApp = new AppInfo();
            targetApp.setPackageName(packageName);
            targetApp.setAppName(AppLabelHelper.getAppLabel(this, packageName));
            iconView = (CircleImageView) findViewById(R.id.iv);
            outerRing = (ImageView) findViewById(R.id.iz);
            innerRing = (ImageView) findViewById(R.id.j5);
            nameView = (TextView) findViewById(R.id.tg);
            progressCounter = (NumUpTextView) findViewById(R.id.tw);
            // The rings turn in opposite directions, one turn every 10 s, until cancelled.
            ObjectAnimator innerRingAnimator = ObjectAnimator.ofFloat(innerRing, LongCodec.encode(-11659881285222L), 0, 359.5f);
            // A negative end angle turns the outer ring the opposite way to the inner one.
            ObjectAnimator outerRintAnimator = ObjectAnimator.ofFloat(outerRing, LongCodec.encode(-11698535990886L), 0, -359.5f);
            innerRingAnimator.setDuration(10000);
            innerRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            outerRintAnimator.setDuration(10000);
            outerRintAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Both rings start together; the linear interpolator keeps their speed constant.
            rotationAnimator.playTogether(innerRingAnimator, outerRintAnimator);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.start();
            nameView.setText(targetApp.getAppName());

            PackageInfo packageInfo = null;

            try {
                // getPackageInfo throws if the package is not installed. That is caught, leaving
                // packageInfo null and the layout's default image.
                packageInfo = getPackageManager().getPackageInfo(targetApp.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Drawable icon = null;
            if (packageInfo != null) {
                icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
            }

            // Without an icon, the view keeps the layout's own image.
            if (icon != null) {
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iconView.setImageDrawable(icon);
            }

            // ScanRunnable runs off the main thread on AsyncTask's executor.
            AsyncTask.execute(new ScanRunnable());
            // Phase one animates to 86 over 3000 ms. ScanRunnable later sets this listener to null
            // and then to its own, so NumUpListener acts only on an end that comes before that.
            progressCounter.animateTo(86, 3000);
            progressCounter.setAnimEndListener(new NumUpListener(this));
            showInterstitialAd();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null after onFinish has stopped it, so it is cancelled only when still held.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        // Null when onCreate finished early without finding views.
        if (this.progressCounter != null) {
            this.progressCounter.stopAnim();
        }
    }

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-11737190696550L));
    }

    /**
     * Runs on a background thread; only the view work is posted back to the main thread.
     */
    public class ScanRunnable implements Runnable {
        @Override
        public void run() {
            SpeedGameActivity.this.targetApp.getPackageName();
            // Starts ProcessKillTask with no arguments; the UI step below is posted right after
            // this call.
            new ProcessKillTask(SpeedGameActivity.this).execute(new String[0]);
            // Counter and animator changes must run on the main thread.
            SpeedGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(SpeedGameActivity.this);
                    Objects.requireNonNull(SpeedGameActivity.this);
                    // Removes the phase-one listener first, so only the listener set below handles
                    // the end of the 100 animation.
                    SpeedGameActivity.this.progressCounter.setAnimEndListener(null);
                    // Phase two animates the counter to 100 over 4000 ms.
                    SpeedGameActivity.this.progressCounter.animateTo(100, 4000);
                    SpeedGameActivity.this.progressCounter.setAnimEndListener(new NumUpTextView.OnAnimationListener() {
                        @Override
                        public void onUpdate(float value) {
                        }

                        @Override
                        public void onFinish() {
                            // Stops the rings only if they still run, then sets the field to null
                            // so onDestroy skips it.
                            if (SpeedGameActivity.this.rotationAnimator != null && SpeedGameActivity.this.rotationAnimator.isRunning()) {
                                SpeedGameActivity.this.rotationAnimator.pause();
                                SpeedGameActivity.this.rotationAnimator.cancel();
                                SpeedGameActivity.this.rotationAnimator = null;
                            }

                            // The result screen opens and this activity finishes only when
                            // ActivityAliveChecker.check passes. Otherwise the screen stays at
                            // 100.
                            if (ActivityAliveChecker.check(SpeedGameActivity.this)) {
                                // The result screen gets a fixed encoded key and the boosted
                                // package.
                                CommonResultActivity.launch(SpeedGameActivity.this, LongCodec.encode(-11556802070118L), SpeedGameActivity.this.targetApp.getPackageName());
                                SpeedGameActivity.this.finish();
                            }

                        }
                    });
                }
            });


        }
    }

    /**
     * Asks the system to kill the background processes of each installed app that is not a system
     * app, not this app, and not in collectPackageNames.
     */
    public final void killBackgroundApps() {
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) getSystemService(LongCodec.encode(-12055018276454L));
        // The keep-alive list needs targetApp to be set; each package is checked against it with a
        // linear contains().
        ArrayList<String> runningApps = collectPackageNames();


        for (ApplicationInfo packageInfo : packages) {

            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
            // It's a system app, don't do anything

            if (packageInfo.packageName.equals(AppLabelHelper.selfPackageName(this)))
                continue;

            if (runningApps.contains(packageInfo.packageName)) continue;
            // Packages that must stay alive are not killed
            if (mActivityManager != null) {
                // Acts only on processes of that package that are in the background, and needs the
                // KILL_BACKGROUND_PROCESSES permission.
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }

}
