/*
 * Gives every step a shared Context and StepHelper, and lets a step report whether it takes part
 * in composite lookup, an answer that subclasses may override.
 */
package app.accessibility;

import android.content.Context;

import app.service.StepHelper;

public abstract class AccessibilityStepBase implements AccessibilityStep
{
    //~ Fields
    public final Context context;
    public final StepHelper helper;

    //~ Constructors
    public AccessibilityStepBase(Context context, StepHelper scheduler)
    {
        this.context = context;
        this.helper = scheduler;
    }

    //~ Methods
    public boolean isComposite()
    {
        // The default answer depends only on the runtime type; SettingsAppDetailsStep overrides
        // this and answers by its mode instead.
        return this instanceof CompositeAccessibilityStep;
    }
}//end of AccessibilityStepBase
