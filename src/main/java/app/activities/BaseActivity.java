/*
 * Serves as the common base for the app's activities. onCreate prepares shared helpers, tints the
 * status bar and installs a process-wide crash counter once, while the pause, destroy and resume
 * hooks make sure onFinishing runs once per finish. A rating prompt is driven by a stored counter:
 * shouldShowRating decides from that counter and a configured interval, showRatingDialog shows the
 * dialog and advances the counter, and rateApp, called back by the dialog, may start an external
 * intent and then stores -1 so the prompt stops. Layout helpers wire an optional back view and
 * title view.
 */
package app.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.checks.Checks;

import app.codec.LongCodec;

import androidx.appcompat.app.AppCompatActivity;

import core.AppContextHolder;

import app.loader.ExtraLoader;

import toast.ToastHelper;

import app.process.ProcessHelper;

import app.ratingcallback.RatingDialogListener;

import app.ratingdialog.RatingDialog;
import app.ratingdialog.RatingDialogData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.setup.ContextInitializer;

import app.boost3.AppLabelHelper;
import app.boost3.BoostManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.gforest.gamebooster.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.daldalia.gamebooster.MyApp;
import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfoDao;
import com.daldalia.gamebooster.db.MyDB;
import com.mirilio.entity.AppInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements RatingDialogListener {
    public AppInfoDao appInfoDao;
    public Context context;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Cleared in onDestroy before onFinishing runs, so subscriptions added by subclasses end with
     * the activity.
     */
    public CompositeDisposable disposer = new CompositeDisposable();
    /**
     * Guards onFinishing so it runs once per finish: set by whichever of onPause (when finishing)
     * or onDestroy gets there first, and reset in onResume.
     */
    public boolean finishHandled = false;
    public SystemBarTintManager topBar;
    public ExtraLoader settingsStore;

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void onDialogDismiss() {
    }

    /**
     * Hook for subclasses, called at most once between a resume and the next destroy: from onPause
     * when the activity is finishing, or else from onDestroy.
     */
    public void onFinishing() {
    }

    public void afterCreate() {
    }

    /**
     * Called back by the rating dialog. Only a rating of 5 or more starts the first intent; if no
     * activity can handle it, a second intent built with the same package name is tried, and any
     * failure there is shown as a toast.
     */
    @Override
    public void rateApp(int rating, String str) {
        if (rating >= 5) {
            Intent intent = new Intent(LongCodec.encode(-30330104120934L), Uri.parse(LongCodec.encode(-30446068237926L) + getPackageName()));
            intent.addFlags(1208483840);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                try {
                    startActivity(new Intent(LongCodec.encode(-30536262551142L), Uri.parse(LongCodec.encode(-30652226668134L) + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(this, e.getLocalizedMessage());
                }
            }
        }
        // Runs for every rating, not just high ones. It stores -1 under the key that
        // showRatingDialog increments; whenever getRatingCounter reports a negative count,
        // shouldShowRating returns false and showRatingDialog leaves the counter alone.
        AppContextHolder.getInstance(this).storage.encode(LongCodec.encode(-24278495200870L), -1);
    }

    /**
     * Builds the dialog settings, passes them to RatingDialog as a Serializable under "data" in
     * its arguments, shows it, then advances the counter.
     */
    public void showRatingDialog() {
        RatingDialogData ratingData = new RatingDialogData();
        ratingData.titleText.resId = R.string.kc;
        ratingData.titleText.text = null;
        ratingData.positiveButtonText.resId = R.string.bh;
        ratingData.positiveButtonText.text = null;
        ratingData.negativeButtonText.resId = R.string.fa;
        ratingData.negativeButtonText.text = null;
        // The two checks below demand between 1 and 6 entries, so this list of five can take one
        // more string but not two.
        List<String> list = Arrays.asList(getString(R.string.l0), getString(R.string.ao), getString(R.string.i0), getString(R.string.ec), getString(R.string.eh));
        Checks.require(!list.isEmpty(), "list cannot be empty");
        Checks.require(list.size() <= 6, "size of the list can be maximally 6");
        ratingData.noteDescriptions = new ArrayList<>(list);
        // The default of 4 must not exceed ratingData.starCount, which is checked before the value
        // is assigned.
        Checks.require(4 <= ratingData.starCount, "default rating value should be between 0 and " + ratingData.starCount);
        ratingData.defaultRating = 4;
        ratingData.descriptionText.resId = R.string.dh;
        ratingData.descriptionText.text = null;
        ratingData.hintText.resId = R.string.fc;
        ratingData.hintText.text = null;
        ratingData.commentInputEnabled = false;
        ratingData.starColor = R.color.r_;
        ratingData.noteDescriptionTextColor = R.color.dg;
        ratingData.titleTextColor = R.color.a8;
        ratingData.hintTextColor = R.color.a9;
        ratingData.descriptionTextColor = R.color.dg;
        ratingData.commentBackgroundColor = R.color.r9;
        ratingData.animationStyle = R.style.hw;
        ratingData.cancelable = true;
        ratingData.canceledOnTouchOutside = true;
        RatingDialog ratingDialog = new RatingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", ratingData);
        ratingDialog.setArguments(bundle);
        ratingDialog.show(getSupportFragmentManager(), "");
        // A negative counter means rating has ended (see rateApp) and is left unchanged; otherwise
        // a count of, say, 4 is stored as 5.
        int count = AppContextHolder.getInstance(this).getRatingCounter();
        if (count >= 0) {
            AppContextHolder.getInstance(this).storage.encode(LongCodec.encode(-24278495200870L), count + 1);
        }
    }

    /**
     * Keeps the package names from BoostManager's whitelist that ProcessHelper.isWhitelisted
     * rejects, then appends this app's own package as the last entry, so the result is never
     * empty.
     */
    public ArrayList<String> collectPackageNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator it = BoostManager.loadWhitelist().iterator();
        while (it.hasNext()) {
            AppInfo appInfo = (AppInfo) it.next();
            if (!ProcessHelper.isWhitelisted(appInfo.getPackageName())) {
                arrayList.add(appInfo.getPackageName());
            }
        }
        arrayList.add(AppLabelHelper.selfPackageName(this));
        return arrayList;
    }

    /**
     * Returns true only after showing the dialog; premium users and a negative counter get false.
     * The interval defaults to 5 and is replaced by the config rating when that is positive, and
     * an exception while reading the config keeps 5. Example: with interval 5, counts 5 and 10
     * show the dialog, while 3 and 7 do not.
     */
    public boolean shouldShowRating() {
        if (AppContextHolder.isPremium()) {
            return false;
        }
        int count = AppContextHolder.getInstance(this).getRatingCounter();
        if (count < 0) {
            return false;
        }
        int interval = 5;
        try {
            int rating = MyDB.getDbConfig().getRating();
            if (rating > 0) {
                interval = rating;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A count of 0 never prompts, even though 0 % interval is 0.
        if (count == 0 || count % interval != 0) {
            return false;
        }
        showRatingDialog();
        return true;
    }

    /**
     * Relies on context, which is set only in onCreate.
     */
    public void startActivityOf(Class<?> cls) {
        startActivity(new Intent(this.context, cls));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set first because startActivityOf and AppOpenListener read context from this activity.
        this.context = this;
        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when the application context is null, so
        // ContextInitializer gets a non-null context.
        if (applicationContext == null) {
            applicationContext = this;
        }
        new ContextInitializer(applicationContext);
        new Handler(Looper.getMainLooper());
        // Each shared helper is created only while still null, so a value assigned earlier, for
        // example by a subclass, is kept.
        if (this.settingsStore == null) {
            this.settingsStore = new ExtraLoader(getApplicationContext());
        }
        if (this.remoteConfig == null) {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
        }
        if (this.appInfoDao == null) {
            this.appInfoDao = AppDatabase.getInstance(this).getAppInfoDao();
        }
        this.topBar = new SystemBarTintManager(this);
        this.topBar.setStatusBarTintEnabled(true);
        int color = getResources().getColor(R.color.s_);
        this.topBar.setStatusBarTintColor(color);
        // Chain to the handler that was installed before this one
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed by the first created activity only; later ones find it in place, so a crash
        // is counted once and no activity is held by the handler.
        if (!(previousHandler instanceof CrashCounter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashCounter(previousHandler));
        }
    }

    /** Counts crashes per app version: the counter reads as 0 when missing, then is stored plus 1. */
    public static final class CrashCounter implements Thread.UncaughtExceptionHandler {
        /**
         * May be null when no default handler existed before this one; uncaughtException then
         * skips the chaining.
         */
        public final Thread.UncaughtExceptionHandler previousHandler;

        public CrashCounter(Thread.UncaughtExceptionHandler previousHandler) {
            this.previousHandler = previousHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable th) {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, th);
            }
            MMKV.defaultMMKV().encode(LongCodec.encode(-23574120564326L) + AppLabelHelper.getVersionName(MyApp.getInstance()),
                    MMKV.defaultMMKV().decodeInt(LongCodec.encode(-23574120564326L) + AppLabelHelper.getVersionName(MyApp.getInstance()), 0) + 1);
        }
    }

    /**
     * Clears subscriptions, then calls onFinishing unless onPause already did for this finish, all
     * before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        this.disposer.clear();
        if (!this.finishHandled) {
            this.finishHandled = true;
            onFinishing();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing pause calls onFinishing here, so it can run before destroy; an ordinary
        // pause leaves it for later.
        if (isFinishing() && !this.finishHandled) {
            this.finishHandled = true;
            onFinishing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View findViewById = findViewById(R.id.or);
        if (findViewById != null) {
            // Picks one of two backgrounds by the parity of the current millisecond time, which
            // gives a roughly even split across resumes.
            findViewById.setBackgroundResource(System.currentTimeMillis() % 2 == 0 ? R.drawable.c0 : R.drawable.c1);
        }
        // Re-arms onFinishing for the next finish after the activity comes back.
        this.finishHandled = false;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The back view, if present, routes clicks to onBackPressed.
        super.setContentView(layoutResId);
        View findViewById = findViewById(R.id.db);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Does not call super.setTitle: the text goes only to the R.id.u2 view, which must be a
     * TextView, and in a layout without it nothing happens.
     */
    @Override
    public void setTitle(int titleResId) {
        View findViewById = findViewById(R.id.u2);
        if (findViewById != null) {
            ((TextView) findViewById).setText(titleResId);
        }
    }
}
