/*
 * Closes the boost accessibility activity on click, but only once a result is ready or a stop has
 * been requested; earlier clicks are ignored.
 */
package app.boost;

import android.view.View;

import com.daldalia.gamebooster.activity.boost.BoostAccessibilityActivity;

public class BoostAccessibilityCloseListener implements View.OnClickListener
{
    //~ Fields
    public final BoostAccessibilityActivity activity;

    //~ Constructors
    public BoostAccessibilityCloseListener(BoostAccessibilityActivity activity)
    {
        this.activity = activity;
    }

    //~ Methods
    @Override
    public void onClick(View view)
    {
        if (activity.resultReady || activity.stopRequested)
        {
            activity.finish();
        }
    }
}//end of BoostAccessibilityCloseListener
