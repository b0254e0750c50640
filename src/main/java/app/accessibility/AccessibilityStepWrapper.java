/*
 * Presents one AccessibilityStep that forwards every call unchanged to a
 * CompositeAccessibilityStep it builds itself. Callers such as ForceStopService therefore depend
 * only on the interface, while the composite decides how pages and buttons are found.
 */
package app.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.service.StepHelper;

public class AccessibilityStepWrapper implements AccessibilityStep
{
    //~ Fields
    public final AccessibilityStep step;

    //~ Constructors
    public AccessibilityStepWrapper(Context context, StepHelper scheduler)
    {
        // The delegate is always a composite, and the context and helper passed in go straight to
        // it.
        step = new CompositeAccessibilityStep(context, scheduler);
    }

    //~ Methods

    @Override
    public AccessibilityNodeInfo findConfirmButton(AccessibilityNodeInfo root)
    {
        return step.findConfirmButton(root);
    }

    @Override
    public AccessibilityNodeInfo findNextButton(AccessibilityNodeInfo root)
    {
        return step.findNextButton(root);
    }

    @Override
    public boolean isDetailsPage(AccessibilityEvent event)
    {
        return step.isDetailsPage(event);
    }

    @Override
    public boolean isKnownPage(AccessibilityEvent event)
    {
        return step.isKnownPage(event);
    }
}//end of AccessibilityStepWrapper
