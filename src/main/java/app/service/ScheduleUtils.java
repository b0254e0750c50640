/*
 * Runs as the app's accessibility service and passes every lifecycle step to one ForceStopService
 * made in onCreate, so events, commands and teardown all reach the same object. A static mode
 * setter and a polling helper let activities set state and wait for a boost to end.
 */
package app.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import app.accessibility.ForceStopService;

import com.daldalia.gamebooster.activity.boost.BoostAccessibilityActivity;

/**
 * The accessibility service: hands its events and start commands to ForceStopService.
 */
public class ScheduleUtils extends AccessibilityService
{
    //~ Fields
    public static int mode;
    public ForceStopService forceStopService;

    //~ Methods
    public static void schedule(int mode)
    {
        // The field is static, so one value is shared by every caller in the process and the last
        // call wins.
        ScheduleUtils.mode = mode;
    }

    /**
     * Waits on the main thread until the queue reported back (what 6) or a stop was requested
     * (what 7), then removes the overlay and shows the result.
     */
    public static void continueBoost(final BoostAccessibilityActivity activity)
    {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked every 100 ms. Polling stops once either flag is set, or once the
                // activity is finishing, in which case no result is shown.
                if (activity.resultReady || activity.stopRequested)
                {
                    activity.removeOverlay();
                    activity.showResult();
                }
                else if (!activity.isFinishing())
                {
                    handler.postDelayed(this, 100);
                }
            }
        });
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        forceStopService = new ForceStopService(this, new StepHelper());
    }

    @Override
    public void onServiceConnected()
    {
        super.onServiceConnected();
        // No start intent exists at connection time, so null is passed and onServiceStart has to
        // accept it.
        forceStopService.onServiceStart(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        forceStopService.handleCommand(intent);
        // START_NOT_STICKY: after the process is killed, the system is not asked to redeliver this
        // command.
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        forceStopService.handleEvent(event);
    }

    @Override
    public void onInterrupt()
    {
    }

    @Override
    public void onDestroy()
    {
        // Called before super.onDestroy, while the service context is still intact.
        forceStopService.onServiceDestroy();
        super.onDestroy();
    }
}//end of ScheduleUtils
