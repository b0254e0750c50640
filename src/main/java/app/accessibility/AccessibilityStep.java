/*
 * Declares the four operations the force-stop flow asks of a step: recognising the app-details
 * page and a dialog page from a window event, and finding the force-stop and confirm buttons in a
 * node tree.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public interface AccessibilityStep
{
    //~ Methods

    public AccessibilityNodeInfo findNextButton(AccessibilityNodeInfo root);

    public boolean isKnownPage(AccessibilityEvent event);

    public AccessibilityNodeInfo findConfirmButton(AccessibilityNodeInfo root);

    public boolean isDetailsPage(AccessibilityEvent event);
}//end of AccessibilityStep
