/*
 * Declares what a task driven by the accessibility service must implement: a handler for each
 * accessibility event, one for start commands, and start and destroy hooks. Subclasses share the
 * fields set here.
 */
package app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

/**
 * State shared by the accessibility tasks: the service context, the node helper, a main-thread
 * handler and the package being handled.
 */
public abstract class AccessibilityServiceBase
{
    //~ Fields
    public Context context;
    public StepHelper helper;
    /**
     * Bound to the main looper at construction, so posted work runs on the UI thread whichever
     * thread builds the object.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String packageName;
    public boolean cancelled;
    public boolean detailsPage;

    //~ Constructors
    public AccessibilityServiceBase(ScheduleUtils service, StepHelper helper)
    {
        // The service itself serves as the context, since ScheduleUtils is an
        // AccessibilityService.
        this.context = service;
        this.helper = helper;
    }

    //~ Methods
    public abstract void handleEvent(AccessibilityEvent event);

    public abstract void handleCommand(Intent intent);

    public abstract void onServiceStart(Intent intent);

    public abstract void onServiceDestroy();
}//end of AccessibilityServiceBase
