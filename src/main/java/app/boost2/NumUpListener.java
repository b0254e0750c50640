/*
 * Animation listener for the counting text widget; the constructor ignores its activity, and the
 * update and finish callbacks are empty.
 */
package app.boost2;

import com.daldalia.gamebooster.activity.gamebooster.SpeedGameActivity;
import com.library.widget.NumUpTextView;

public class NumUpListener implements NumUpTextView.OnAnimationListener {

	public NumUpListener(SpeedGameActivity activity) {
	}

	@Override
	public void onUpdate(float value) {
	}

	@Override
	public void onFinish() {
	}
}
