/*
 * Runs an accessibility-driven state machine that force-stops queued packages one at a time. A
 * command opens an app's settings details page, window events drive a click on the force-stop
 * button and then on the dialog's confirm button, and the service then waits until the app is
 * marked stopped. The static pendingPackages queue feeds each next package back in as a
 * start-service command, and an empty queue launches the boost activity with code 6. Handler
 * callbacks bound each package with a 6 s timeout, a 500 ms stop wait and a 100 ms poll, and
 * updateState removes them as the state moves on.
 */
package app.accessibility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.codec.LongCodec;
import app.service.AccessibilityServiceBase;
import app.service.ScheduleUtils;
import app.service.StepHelper;

import com.daldalia.gamebooster.activity.boost.BoostAccessibilityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟点击强制停止，逐个停止等待列表中的应用
 */
public class ForceStopService extends AccessibilityServiceBase
{
    //任务状态
    private static final int STEP_STATE_ERROR = -1;          //出错，继续下一个应用
    private static final int STEP_STATE_TRANSITION = 0;      //空闲
    private static final int STEP_STATE_OPEN_PAGE = 1;       //已打开应用详情页，等待点击“强制停止”
    private static final int STEP_STATE_CLICK_OK = 2;        //已点击“强制停止”，等待点击询问弹窗“确定”
    private static final int STEP_STATE_CLICK_BACK = 3;      //已点击“确定”，等待回到详情页
    private static final int STEP_STATE_WAIT_APP_STOP = 4;   //等待应用进程被杀
    private static final int STEP_STATE_DO_NEXT = 5;         //当前应用完成，继续下一个

    //~ Fields
    public static List<String> pendingPackages = new ArrayList<>(); //等待强制停止的应用包名列表
    /**
     * Built over the wrapper, so every page check and button lookup goes through the composite
     * step chain.
     */
    public AccessibilityStep step;
    /**
     * Always one of the STEP_STATE_ constants; setting ERROR or DO_NEXT only moves the queue on
     * when updateState next runs, which happens at the end of each event and after each runnable.
     */
    public int state;

    /**
     * Posted 500 ms after the details page reappears; if the package is still waiting by then, it
     * is given up as an error.
     */
    public Runnable stateRunnable;
    /**
     * Posted 6000 ms after each details page is opened, so that a package stuck in any step does
     * not block the queue.
     */
    public Runnable timeoutRunnable;
    /**
     * Posted 100 ms after the details page reappears, and reposts itself while waiting, to read
     * the package's stopped flag.
     */
    public Runnable forceStopPollRunnable;

    //~ Constructors
    public ForceStopService(ScheduleUtils scheduler, StepHelper helper)
    {
        super(scheduler, helper);

        step = new AccessibilityStepWrapper(context, this.helper);
        state = STEP_STATE_TRANSITION;
        stateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (state == STEP_STATE_WAIT_APP_STOP)
                {
                    //检测不到进程被杀
                    state = STEP_STATE_ERROR;
                }
                updateState();
            }
        };
        timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Only OPEN_PAGE, CLICK_OK, CLICK_BACK and WAIT_APP_STOP become an error;
                // TRANSITION, DO_NEXT and ERROR are left as they are, and updateState still runs
                // for them.
                if (state != STEP_STATE_TRANSITION && state != STEP_STATE_DO_NEXT && state != STEP_STATE_ERROR)
                {//超时未完成，强制跳到下一步
                    state = STEP_STATE_ERROR;
                }
                updateState();
            }
        };
        forceStopPollRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (state == STEP_STATE_WAIT_APP_STOP)
                {
                    //查询应用包信息的FLAG_STOPPED属性，查询失败也当作已停止
                    Context applicationContext = context.getApplicationContext();
                    String name = packageName;
                    // A set FLAG_STOPPED or any lookup failure, such as a package that is no
                    // longer installed, counts as stopped; only a successful lookup with the flag
                    // clear keeps done false.
                    boolean done = true;
                    try
                    {
                        if ((applicationContext.getPackageManager().getApplicationInfo(name, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0)
                        {
                            done = false;
                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                    if (done)
                    {
                        state = STEP_STATE_DO_NEXT;
                    }
                }

                // Reposts only while still waiting; once DO_NEXT is set, updateState removes both
                // wait callbacks, and the removal does not undo this run.
                if (state == STEP_STATE_WAIT_APP_STOP)
                {
                    handler.postDelayed(this, 100);
                }

                updateState();
            }
        };
    }//end of Constructor

    //向服务发送强制停止指定应用的命令
    public static void sendForceStopCommand(Context context, String packageName)
    {
        Intent intent = new Intent(context, ScheduleUtils.class);
        // Command 1 is the value that handleCommand's first case reads to open the named package's
        // details page.
        intent.putExtra("extra_key_command", 1);
        intent.putExtra("extra_app_package_name", packageName);
        context.startService(intent);
    }

    //~ Methods

    public final void updateState()
    {
        // ERROR and DO_NEXT both reset to TRANSITION and, unless cancelled, pull the next package;
        // processNextPackage only sends a command, so state stays TRANSITION until that command
        // arrives.
        if (state == STEP_STATE_ERROR)
        {
            //出错，继续下一个应用
            state = STEP_STATE_TRANSITION;
            if (!cancelled)
            {
                processNextPackage();
            }
        }
        else if (state == STEP_STATE_DO_NEXT)
        {
            //当前应用完成，继续下一个
            state = STEP_STATE_TRANSITION;
            if (!cancelled)
            {
                processNextPackage();
            }
        }
        // Runs after the reset above, so finishing or failing a package also drops the 500 ms wait
        // and the 100 ms poll.
        if (state != STEP_STATE_WAIT_APP_STOP)
        {
            handler.removeCallbacks(stateRunnable);
            handler.removeCallbacks(forceStopPollRunnable);
        }
        // Only TRANSITION removes the 6 s timeout, so it stays armed while a package is anywhere
        // in its flow, waiting included.
        if (state == STEP_STATE_TRANSITION)
        {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void handleEvent(AccessibilityEvent event)
    {
        int eventType = event.getEventType();

        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
        {
            if (step != null)
            {
                // detailsPage is kept from the last window-state change because content-change
                // events are not classified again and read it as it stands.
                detailsPage = step.isDetailsPage(event);

                // OPEN_PAGE: the first window change after the command must be the details page
                // with a force-stop button; anything else is an error.
                if (state == STEP_STATE_OPEN_PAGE)
                {//进入详情页
                    if (detailsPage)
                    {
                        AccessibilityNodeInfo info = step.findNextButton(event.getSource());
                        if (info != null)
                        {
                            // A button that is found but disabled or not clickable means the app
                            // is already stopped, so it counts as done rather than as an error.
                            if (info.isEnabled() && info.isClickable())
                            {
                                //点击“强制停止”
                                if (info.performAction(AccessibilityNodeInfo.ACTION_CLICK))
                                {
                                    state = STEP_STATE_CLICK_OK;
                                }
                                else
                                {
                                    state = STEP_STATE_ERROR;
                                }
                            }
                            else
                            {
                                //无法强制停止
                                state = STEP_STATE_DO_NEXT;
                                // The updateState call at the end of the event then finds
                                // TRANSITION and only removes callbacks.
                                updateState();
                            }
                            // The found node is recycled on both the click and the skip branch.
                            helper.recycle(info);
                        }
                        else
                        {
                            state = STEP_STATE_ERROR;
                        }
                    }
                    else
                    {
                        state = STEP_STATE_ERROR;
                    }
                }
                else if (state == STEP_STATE_CLICK_OK)
                {//点击询问弹窗“确定”
                    // CLICK_OK: the next window change must be a known dialog class holding a
                    // confirm button; failing either check is an error.
                    if (step.isKnownPage(event))
                    {
                        AccessibilityNodeInfo info = step.findConfirmButton(event.getSource());
                        if (info != null)
                        {
                            if (info.performAction(AccessibilityNodeInfo.ACTION_CLICK))
                            {
                                state = STEP_STATE_CLICK_BACK;
                            }
                            else
                            {
                                state = STEP_STATE_ERROR;
                            }
                            helper.recycle(info);
                        }
                        else
                        {//找不到“确定”按钮
                            state = STEP_STATE_ERROR;
                        }
                    }
                    else
                    {
                        state = STEP_STATE_ERROR;
                    }
                }
                else if (state == STEP_STATE_CLICK_BACK)
                {//回到详情页后等待应用进程被杀
                    // CLICK_BACK: window changes that are not the details page are ignored rather
                    // than failed, so intermediate windows do not end the package.
                    if (detailsPage)
                    {
                        state = STEP_STATE_WAIT_APP_STOP;
                        // Both checks start together: the poll reads FLAG_STOPPED every 100 ms,
                        // and at 500 ms any state still waiting is turned into an error.
                        handler.postDelayed(stateRunnable, 500);
                        handler.postDelayed(forceStopPollRunnable, 100);
                    }
                }
            }
        }
        else if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        {
            if (state == STEP_STATE_WAIT_APP_STOP)
            {
                if (state != STEP_STATE_WAIT_APP_STOP)
                {
                    throw new IllegalStateException("checkForceStopDone: task state should be TASK_STATE_WAIT_APP_STOP. ");
                }
                //“强制停止”按钮不可用时说明应用已停止
                if (detailsPage)
                {
                    // A force-stop button that has become disabled or unclickable is a second
                    // sign, besides FLAG_STOPPED, that the app has stopped; a missing button
                    // changes nothing.
                    AccessibilityNodeInfo info = step.findNextButton(event.getSource());
                    if (info != null)
                    {
                        if (!info.isEnabled() || !info.isClickable())
                        {
                            state = STEP_STATE_DO_NEXT;
                        }
                        helper.recycle(info);
                    }
                }
            }
        }

        // afterEvent and updateState run for every event, whatever its type or state.
        helper.afterEvent();
        updateState();
    }

    public final void processNextPackage()
    {
        // Packages are taken from the head, so they are handled in the order they were added.
        if (pendingPackages.size() > 0)
        {
            String name = pendingPackages.remove(0);
            sendForceStopCommand(context, name);
        }
        else
        {
            // 全部清理完成，启动新Activity
            launchBoostActivity(6);
        }
    }

    @Override
    public void handleCommand(Intent intent)
    {
        if (intent != null)
        {
            // Command 1 starts a package; 2 drops the current package and leaves the cancelled
            // flag as it is; 3 drops it, marks the run cancelled and launches the boost activity
            // with code 7; other values are ignored.
            int command = intent.getIntExtra("extra_key_command", 0);
            switch (command)
            {
                case 1:
                    String name = intent.getStringExtra("extra_app_package_name");
                    packageName = name;
                    // state is set before the page opens, so the next window-state change is
                    // judged as the details page.
                    state = STEP_STATE_OPEN_PAGE;
                    // Cleared so that finishing this package can pull the next one again.
                    cancelled = false;

                    //打开应用详情页
                    Intent detailsIntent = new Intent();
                    detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(Uri.fromParts("package", name, null));
                    // No history, no animation, no user-action callback and exclusion from recents
                    // keep the settings page out of the back stack and the recent tasks.
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Starting an activity from a context that is not an Activity needs NEW_TASK.
                    if (!(context instanceof Activity))
                    {
                        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // A failed launch is swallowed; with no window event arriving, the 6 s timeout
                    // turns OPEN_PAGE into an error and the queue moves on.
                    try
                    {
                        context.startActivity(detailsIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        e.getMessage();
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }

                    // Armed for each package; updateState removes it once the state returns to
                    // TRANSITION.
                    handler.postDelayed(timeoutRunnable, 6000);
                    break;
                case 3:
                    // Resetting through updateState removes all three callbacks; it goes straight
                    // to TRANSITION rather than through ERROR or DO_NEXT, so no next package is
                    // pulled.
                    if (state != STEP_STATE_TRANSITION)
                    {
                        state = STEP_STATE_TRANSITION;
                        updateState();
                    }
                    cancelled = true;
                    // 结束新Activity
                    launchBoostActivity(7);
                    break;
                // Same reset as command 3, but cancelled is untouched and no activity is launched.
                case 2:
                    if (state != STEP_STATE_TRANSITION)
                    {
                        state = STEP_STATE_TRANSITION;
                        updateState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void launchBoostActivity(int what)
    {
        Intent intent = new Intent(context, BoostAccessibilityActivity.class);
        // NEW_TASK is set here without the Activity check that the details intent uses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // what is 6 when the queue runs empty and 7 on cancel.
        intent.putExtra(LongCodec.decode(-3224565515878L), what);
        context.startActivity(intent);
    }

    @Override
    public void onServiceStart(Intent intent)
    {
    }

    @Override
    public void onServiceDestroy()
    {
    }
}//end of ForceStopService
