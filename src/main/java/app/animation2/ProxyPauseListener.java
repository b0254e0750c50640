/*
 * Forwards an animator's pause to pause() on the EmptyProgressAnimator it holds; resume events are
 * received and ignored.
 */
package app.animation2;

import android.animation.Animator;

public class ProxyPauseListener implements Animator.AnimatorPauseListener {
	public final EmptyProgressAnimator target;

	public ProxyPauseListener(EmptyProgressAnimator target) {
		this.target = target;
	}

	@Override
	public void onAnimationPause(Animator animation) {
		this.target.pause();
	}

	@Override
	public void onAnimationResume(Animator animation) {
	}
}
