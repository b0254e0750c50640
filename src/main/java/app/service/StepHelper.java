/*
 * Wraps node recycling so callers go through one object; afterEvent does nothing here.
 */
package app.service;

import android.view.accessibility.AccessibilityNodeInfo;

public class StepHelper
{
    //~ Methods
    public void recycle(AccessibilityNodeInfo node)
    {
        node.recycle();
    }

    public void afterEvent()
    {
    }
}//end of StepHelper
