/*
 * When the counting animation finishes, puts the fixed text given at construction into the
 * activity's percentText, ignoring every update along the way.
 */
package app.boost;

import com.daldalia.gamebooster.activity.boost.KillRunningAppsActivity;
import com.library.widget.NumUpTextView;

/**
 * 数字动画结束后显示文本
 */
public class KillRunningAppsTextCallback implements NumUpTextView.OnAnimationListener
{
    //~ Fields
    public final KillRunningAppsActivity activity;
    public final String text;

    //~ Constructors
    public KillRunningAppsTextCallback(KillRunningAppsActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    //~ Methods

    @Override
    public void onUpdate(float value)
    {
    }

    @Override
    public void onFinish()
    {
        activity.percentText.setText(text);
    }
}//end of KillRunningAppsTextCallback
