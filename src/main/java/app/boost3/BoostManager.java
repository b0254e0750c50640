/*
 * Holds the application context with its ActivityManager and PackageManager, and a Handler that
 * turns messages from a scan into next steps. On message code 2 the handler does one of two
 * things. If there are candidate processes, it starts a KillProcessesTask for them on a new
 * thread. If there are none, it opens BoostingActivity and closes the kill-running-apps screen.
 * The static helpers filter process lists in place by package name, either against a given list or
 * against the whitelist read from the BoostWhitelist table, and they clear the boost record
 * tables.
 */
package app.boost3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.boost.KillRunningAppsPresenter;
import app.storage.ProcessDao;
import app.codec.LongCodec;
import app.errors.ErrorCodes;

import com.daldalia.gamebooster.activity.boost.BoostingActivity;
import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.mirilio.entity.AppInfo;
import com.mirilio.entity.AppProcessInfo;

import mvp.PresenterHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cleaner.KillProcessesTask;
import app.kill.KillRunningAppsCallback;
import cleaner.ScanCallback;

public class BoostManager {
    public ActivityManager activityManager;
    public Context context;
    public PackageManager packageManager;
    public Handler handler;

    /**
     * The handler captures the callback, and for message codes 1 and 2 it must be a ScanCallback,
     * or the cast throws ClassCastException.
     */
    public BoostManager(Context context, final BoostCallback callback) {
        // Keeping the application context means the manager does not hold on to the caller's own
        // context, such as an activity.
        this.context = context.getApplicationContext();

        try {
            activityManager = (ActivityManager) this.context.getSystemService("activity");
            packageManager = this.context.getPackageManager();
        } catch (Exception e) {
            e.getMessage();
            int level = ErrorCodes.level;
        }

        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one, and every message is handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With a null callback every message is ignored.
                if (callback != null)
                {
                    switch (msg.what)
                    {
                        case 3:
                            Long obj = (Long)msg.obj;
                            long availableMem = obj.longValue();
                            return;
                        case 2:
                            List<AppProcessInfo> candidates = (List<AppProcessInfo>) msg.obj;
                            ScanCallback scanCallback = (ScanCallback) callback;
                            if (candidates != null && !candidates.isEmpty()) {
                                // The kill work runs on its own thread so the handler's thread is
                                // not blocked while processes are stopped.
                                new Thread(new KillProcessesTask(scanCallback, candidates)).start();
                            } else {
                                // Nothing left to kill: go straight to the boosting screen
                                PresenterHolder holder = scanCallback.owner.presenterHolder;
                                // Without a presenter holder or reference, the empty-candidates
                                // case does nothing.
                                if (holder != null) {
                                    KillRunningAppsCallback ref = (KillRunningAppsCallback) holder.ref;
                                    if (ref != null) {
                                        KillRunningAppsPresenter presenter = (KillRunningAppsPresenter) ref;
                                        String tag = KillRunningAppsActivity.TAG;
                                        LongCodec.decode(-5818725762662L);
                                        int traceLevel = ErrorCodes.level;
                                        Context activityContext = presenter.activity.context;
                                        int logLevel = BoostingActivity.DEFAULT_FLAGS;
                                        LongCodec.decode(-4504465770086L);
                                        int debugLevel = ErrorCodes.level;
                                        Intent intent = new Intent(activityContext, BoostingActivity.class);
                                        // REORDER_TO_FRONT brings an existing BoostingActivity to
                                        // the front instead of stacking a new copy.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activityContext.startActivity(intent);
                                        // Finishing the kill screen after starting the next one
                                        // removes it from the back stack.
                                        presenter.activity.finish();
                                    }
                                }
                            }
                            return;
                        case 1:
                            PresenterHolder holder = ((ScanCallback) callback).owner.presenterHolder;
                            if (holder != null) {
                                KillRunningAppsCallback ref = (KillRunningAppsCallback) holder.ref;
                            }
                            return;
                        case 0:
                            return;
                    }
                }
            }
        };
    }

    public interface BoostCallback {}

    /**
     * Mutates and returns the same all list, which must not be null, and a null remove is treated
     * as empty. Removal goes by package name, but only for an entry r that all already contains by
     * equals. For example, with all holding A, B and A2 where A2 shares A's package, removing A
     * drops both A and A2 and leaves B.
     */
    public static List<AppProcessInfo> removeMatchingApps(List<AppProcessInfo> all, List<AppProcessInfo> remove)
    {
        if (remove == null) {
            remove = new ArrayList<AppProcessInfo>();
        }

        if (!all.isEmpty() && !remove.isEmpty())
        {
            for (AppProcessInfo r : remove)
            {
                if (all.contains(r))
                {
                    Iterator<AppProcessInfo> iterator = all.iterator();
                    while (iterator.hasNext())
                    {
                        if (iterator.next().packageName.equals(r.packageName)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return all;
    }

    /**
     * Returns false when there is no handler or looper, otherwise whether the thread running the
     * handler's looper is still alive.
     */
    public static boolean isHandlerAlive(BoostManager boostManager) {
        if (boostManager.handler == null) {
            return false;
        }

        Looper looper = boostManager.handler.getLooper();
        if (looper == null) {
            return false;
        }

        Thread thread = boostManager.handler.getLooper().getThread();
        return thread.isAlive();
    }

    /**
     * Mutates toKill in place and returns it, dropping every entry whose package name equals that
     * of any whitelisted app. For example, with X whitelisted, the list X, Y, X becomes Y. Each
     * entry's packageName must be non-null.
     */
    public static List<AppProcessInfo> removeWhitelisted(List<AppProcessInfo> toKill) {
        List<AppInfo> whitelist = loadWhitelist();
        if ((!toKill.isEmpty()) && (!whitelist.isEmpty()))
        {
            for (AppInfo white : whitelist)
            {
                Iterator<AppProcessInfo> iterator = toKill.iterator();
                while (iterator.hasNext())
                {
                    if (iterator.next().packageName.equals(white.getPackageName())) {
                        iterator.remove();
                    }
                }
            }
        }

        return toKill;
    }

    /**
     * Queues a TrackerTask on the tracker's executor first, then deletes from both boost record
     * tables, passing no selection for either.
     */
    public static void clearBoostRecords() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        tracker.executor.execute(new TrackerTask(tracker, 0, LongCodec.decode(-4839473219174L)));

        //Clear boost temp
        ProcessDao.getInstance().delete("BoostTemp", null, null);

        //Clear last boost
        ProcessDao.getInstance().delete("LastBoost", null, null);
    }

    /**
     * Builds an AppInfo from the appName and packageName columns of each whitelist row. A row
     * whose read throws is skipped, and a null cursor gives an empty list, so the result is never
     * null.
     */
    public static List<AppInfo> loadWhitelist() {
        ProcessDao dao = ProcessDao.getInstance();
        ArrayList<AppInfo> whitelist = new ArrayList<>();
        Cursor cursor = dao.query("BoostWhitelist", null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    AppInfo info = new AppInfo();
                    info.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
                    info.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                    whitelist.add(info);
                } catch (SQLException e) {
                    int level = ErrorCodes.level;
                } catch (Exception e) {
                    int level = ErrorCodes.level;
                }
            }
            cursor.close();
        }
        return whitelist;
    }
}
