/*
 * One step class whose behaviour is picked by mode. Mode 0 recognises the details page and the
 * confirm dialog by class name and finds buttons through settings-app strings resolved by name.
 * Any other mode treats every window as the details page, recognises no dialog and finds the
 * force-stop button by the right_button id. CompositeAccessibilityStep uses mode 0 as its fallback
 * and mode 1 in its step list.
 */
package app.accessibility;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.service.NodeFinder;
import app.service.StepHelper;
import app.service.StepTexts;

/**
 * 探测应用详情页的强制停止按钮类
 */
public class SettingsAppDetailsStep extends AccessibilityStepBase
{
    //~ Fields
    public final int mode;

    //~ Constructors
    public SettingsAppDetailsStep(Context context, StepHelper scheduler, int mode)
    {
        super(context, scheduler);

        this.mode = mode;
    }

    //~ Methods

    @Override
    public AccessibilityNodeInfo findConfirmButton(AccessibilityNodeInfo root)
    {
        switch (mode)
        {
            case 0:
                // The strings are resolved again on every call, through NodeFinder, from
                // confirmNames and the settings package.
                return NodeFinder.findByResolvedTexts(root, NodeFinder.resolveSettingsTexts(context, StepTexts.confirmNames, "com.android.settings"), helper);

            default:
                return null;
        }
    }

    @Override
    public AccessibilityNodeInfo findNextButton(AccessibilityNodeInfo root)
    {
        switch (mode)
        {
            case 0:
                // Same resolution as the confirm lookup, but from forceStopNames.
                return NodeFinder.findByResolvedTexts(root, NodeFinder.resolveSettingsTexts(context, StepTexts.forceStopNames, "com.android.settings"), helper);

            default:
                return NodeFinder.findById(root, "com.android.settings:id/right_button", helper);

        }
    }

    @Override
    public boolean isDetailsPage(AccessibilityEvent event)
    {
        switch (mode)
        {
            case 0:
                // This needs an exact class-name match, so a details activity under any other
                // class name is not recognised.
                return event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop");
            default:
                return true;
        }
    }

    @Override
    public boolean isKnownPage(AccessibilityEvent event)
    {
        switch (mode)
        {
            case 0:
                // Membership is tested against the event's class name as given.
                return StepTexts.dialogClassNames.contains(event.getClassName());
            default:
                return false;
        }
    }

    @Override
    public boolean isComposite()
    {
        switch (mode)
        {
            // Mode 0 always takes part; other modes do so only when Build.MODEL equals the one
            // model string checked below, which decides whether the composite's step list is used
            // at all.
            case 0:
                return true;
            default:
                //仅MX4机型
                return isMx4Device();
        }
    }

    public boolean isMx4Device()
    {
        return "MX4".equals(Build.MODEL);
    }
}//end of SettingsAppDetailsStep
