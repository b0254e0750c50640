package app.animation2;

import android.animation.Animator;

import app.anim.AnimatorPauseAdapter;

/**
 * Pausing the main scan animation, as finish() does, starts the exit animation.
 */
public class AnimationPauseListener extends AnimatorPauseAdapter {
	public final ScanAnimationView owner;

	public AnimationPauseListener(ScanAnimationView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationPause(Animator animation) {
		owner.playExitAnimation();
	}
}
