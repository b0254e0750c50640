/*
 * Finds the force-stop and confirm buttons on the settings app-details page by trying several
 * strategies in turn and keeping the first node found. Page recognition is delegated wholly to a
 * mode-0 SettingsAppDetailsStep held as the fallback. A list of further steps, holding one mode-1
 * step, is tried first when looking for the force-stop button.
 */
package app.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.service.NodeFinder;
import app.service.StepHelper;
import app.service.StepTexts;

import java.util.ArrayList;
import java.util.List;

public class CompositeAccessibilityStep extends AccessibilityStepBase
{
    //~ Fields
    public final SettingsAppDetailsStep fallbackStep;
    public List<AccessibilityStepBase> steps;

    //~ Constructors
    public CompositeAccessibilityStep(Context context, StepHelper scheduler)
    {
        super(context, scheduler);
        this.steps = new ArrayList<>();
        // Mode 0 matches resolved settings strings and the details activity class, while mode 1
        // looks up the right_button id.
        this.fallbackStep = new SettingsAppDetailsStep(context, scheduler, 0);
        steps.add(new SettingsAppDetailsStep(context, scheduler, 1));
    }

    //~ Methods
    @Override
    public AccessibilityNodeInfo findConfirmButton(AccessibilityNodeInfo root)
    {
        // The plain text match comes first, and the mode-0 step, which resolves settings strings,
        // runs only when that finds nothing.
        AccessibilityNodeInfo target = NodeFinder.findByTexts(root, StepTexts.confirmTexts, helper);
        if (target == null)
        {
            target = fallbackStep.findConfirmButton(root);
        }
        return target;
    }

    @Override
    public AccessibilityNodeInfo findNextButton(AccessibilityNodeInfo root)
    {
        AccessibilityNodeInfo target = null;
        //遍历
        for (AccessibilityStepBase step : steps)
        {
            // A step contributes only when isComposite is true, which for the mode-1 step holds on
            // one device model alone, so elsewhere target stays null after the loop; a later
            // composite step would overwrite an earlier result, while a non-composite one stops
            // the loop once something is found.
            if (step.isComposite())
            {
                target = step.findNextButton(root);
            }
            else if (target != null)
            {
                break;
            }

        }

        // After the list, the order is: plain force-stop texts, then resolved settings strings,
        // then the left button inside the control buttons panel.
        if (target == null)
        {
            target = NodeFinder.findByTexts(root, StepTexts.forceStopTexts, helper);
        }

        if (target == null)
        {
            target = fallbackStep.findNextButton(root);
        }

        if (target == null)
        {
            //在按钮面板中查找左侧按钮
            AccessibilityNodeInfo panel = NodeFinder.findById(root, "com.android.settings:id/control_buttons_panel", helper);
            // left_button is searched only inside the panel, so a node with that id elsewhere on
            // the page is not taken.
            if (panel != null)
            {
                target = NodeFinder.findById(panel, "com.android.settings:id/left_button", helper);
            }
        }

        return target;
    }

    @Override
    public boolean isDetailsPage(AccessibilityEvent event)
    {
        return fallbackStep.isDetailsPage(event);
    }

    @Override
    public boolean isKnownPage(AccessibilityEvent event)
    {
        return fallbackStep.isKnownPage(event);
    }
}//end of CompositeAccessibilityStep
