/*
 * When the animator it is attached to pauses, starts the owning ScanAnimationView's exit animation
 * by calling playExitAnimation.
 */
package app.animation2;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

public class AnimationPauseListener extends AnimatorListenerAdapter {
	public final ScanAnimationView owner;

	public AnimationPauseListener(ScanAnimationView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationPause(Animator animation) {
		owner.playExitAnimation();
	}
}
