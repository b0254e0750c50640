/*
 * Drives a scan-and-boost animation screen through states 0 to 3. createView (state 1) builds the
 * layout and starts mainAnimator, a looping set of falling icons, a bobbing bottom panel, blinking
 * glows and a pulsing icon. markReady (state 2) asks the listener to kill the selected processes,
 * and addProcessView flies each app's icon from a side column into the bottom panel. finish (state
 * 3) pauses mainAnimator so AnimationPauseListener calls playExitAnimation, or calls it directly
 * if the loop never started. The exit set's end reports finishBoosting to the listener once.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gforest.gamebooster.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.mirilio.entity.AppProcessInfo;

import java.util.ArrayList;
import java.util.Random;

import android.animation.AnimatorListenerAdapter;
import app.boost3.AppLabelHelper;
import app.errors.ErrorCodes;
import app.progress.ProgressAnimator;
import app.util.DrawableUtils;

/* 扫描动画视图 */
public class ScanAnimationView extends ProgressAnimator {
	/**
	 * Step reached: 0 before createView, 1 after it, 2 after markReady, 3 after finish.
	 */
	public int state = 0;
	public Context context;
	/**
	 * Size in bytes, turned into sizeLabels by createView.
	 */
	public long totalSize;
	/**
	 * Caps the position shown by addProcessView; zero or less gives an empty count text.
	 */
	public int maxCount;
	public String[] sizeLabels;
	/**
	 * Set when the exit ends and finishBoosting is called; cleared by createView.
	 */
	public boolean finished = false;
	public ImageView topIconLeft;
	public ImageView topIconRight;
	public ImageView bottomIconLeft;
	public ImageView bottomIconRight;
	public ImageView bottomIconCenter;
	public ImageView centerIcon;
	public ImageView pulseIcon;
	public TextView appNameText;
	public TextView countText;
	public FrameLayout leftContainer;
	public FrameLayout rightContainer;
	public LinearLayout topPanel;
	public LinearLayout bottomPanel;
	public View leftGlow;
	public View rightGlow;
	public View rootView;
	/**
	 * Side for the first process view, picked at random when addProcessView gets index 0; later
	 * views alternate from it.
	 */
	public boolean startLeft = true;

	/**
	 * Looping set built in createView; pausing it is what leads to playExitAnimation.
	 */
	public AnimatorSet mainAnimator;
	public AnimatorSet exitAnimator;
	/**
	 * Each per-process fly-in set started by animateAndRemove is appended here.
	 */
	public ArrayList<AnimatorSet> runningSets = new ArrayList<>();

	/**
	 * Only stores inputs; addProcessView, finish and playExitAnimation use views that exist only
	 * after createView has run.
	 */
	public ScanAnimationView(Context context, long totalSize, int maxCount) {
		super(2);
		this.context = context;
		this.totalSize = totalSize;
		this.maxCount = maxCount;
	}

	@Override
	public void finish() {
		String countInfo;
		int code = ErrorCodes.DEFAULT;
		// Acts only in state 2, so calling finish before markReady, or a second time, does
		// nothing.
		if (state == 2) {
			state = 3;
			// A started loop is paused so AnimationPauseListener plays the exit; if the loop never
			// started, the exit is played here instead.
			if (mainAnimator != null && mainAnimator.isStarted()) {
				mainAnimator.pause();
			} else {
				playExitAnimation();
			}
			// At the end R.string.bn is formatted with maxCount for both arguments, e.g. 5 and 5
			// when maxCount is 5.
			if (maxCount <= 0) {
				countInfo = "";
			} else {
				countInfo = context.getString(R.string.bn, maxCount, maxCount);
			}
			countText.setText(countInfo);
		}
	}

	@Override
	public View createView(ViewGroup parent) {
		// Entering state 1 lets markReady proceed; clearing finished lets this run's exit report
		// finishBoosting again.
		state = 1;
		rootView = View.inflate(context, R.layout.by, null);
		centerIcon = new ImageView(context);
		mainAnimator = new AnimatorSet();
		exitAnimator = new AnimatorSet();
		finished = false;
		parent.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		leftContainer = rootView.findViewById(R.id.h6);
		rightContainer = rootView.findViewById(R.id.h7);
		topIconLeft = rootView.findViewById(R.id.is);
		bottomIconRight = rootView.findViewById(R.id.it);
		bottomIconCenter = rootView.findViewById(R.id.j_);
		topIconRight = rootView.findViewById(R.id.ja);
		bottomIconLeft = rootView.findViewById(R.id.j3);
		centerIcon = rootView.findViewById(R.id.iq);
		pulseIcon = rootView.findViewById(R.id.j8);
		topPanel = rootView.findViewById(R.id.k9);
		bottomPanel = rootView.findViewById(R.id.kg);
		RelativeLayout scanPanel = rootView.findViewById(R.id.op);
		leftGlow = rootView.findViewById(R.id.qy);
		rightGlow = rootView.findViewById(R.id.qz);
		appNameText = rootView.findViewById(R.id.t6);
		countText = rootView.findViewById(R.id.tw);
		// From API 26 the whole size goes through R.string.gi with the raw totalSize, and the unit
		// label is empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			sizeLabels = new String[]{context.getResources().getString(R.string.gi, String.valueOf(totalSize)), ""};
		} else {
			// Size split into a formatted value and its unit
			long size = totalSize;
			String[] labels = new String[2];
			if (size < 0L) {
				labels[0] = "0";
				labels[1] = "1";
			} else if (size < 1024L) {
				labels[0] = String.valueOf(size);
				labels[1] = "B";
			} else if (size < 1048576L) {
				labels[0] = String.format("%.1f", size / 1024.0);
				labels[1] = "KB";
			} else if (size < 1073741824L) {
				labels[0] = String.format("%.1f", size / 1048576.0);
				labels[1] = "MB";
			} else {
				labels[0] = String.format("%.1f", size / 1073741824.0);
				labels[1] = "GB";
			}
			sizeLabels = labels;
		}
		countText.setVisibility(View.VISIBLE);
		topPanel.setVisibility(View.VISIBLE);

		topIconLeft.setVisibility(View.VISIBLE);
		bottomIconCenter.setVisibility(View.VISIBLE);
		bottomIconLeft.setVisibility(View.VISIBLE);
		bottomIconRight.setVisibility(View.VISIBLE);
		topIconRight.setVisibility(View.VISIBLE);
		// maxH is the larger of dp(500) and the root's measured height; it is added to every
		// falling icon's end value.
		final float animMaxDy = DrawableUtils.dp(500.0f);
		float maxH = animMaxDy < rootView.getMeasuredHeight()
                ? rootView.getMeasuredHeight() : animMaxDy;
		centerIcon.setVisibility(View.VISIBLE);
		// Repeating in reverse, the panel bobs between 0 and dp(75).
		ObjectAnimator bottomPanelMoveAnimator = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0.0f, DrawableUtils.dp(75.0f));
		bottomPanelMoveAnimator.setRepeatCount(ValueAnimator.INFINITE);
		bottomPanelMoveAnimator.setDuration(750);
		bottomPanelMoveAnimator.setInterpolator(new DecelerateInterpolator());
		bottomPanelMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
		// Both glows go 0 to 1 and back in 500 ms steps; the right one lags the left by 250 ms.
		ObjectAnimator leftGlowAlphaAnimator = ObjectAnimator.ofFloat(leftGlow, "alpha", 0.0f, 1.0f);
		leftGlowAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		leftGlowAlphaAnimator.setDuration(500);
		leftGlowAlphaAnimator.setInterpolator(new LinearInterpolator());
		leftGlowAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator rightGlowAlphaAnimator = ObjectAnimator.ofFloat(rightGlow, "alpha", 0.0f, 1.0f);
		rightGlowAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rightGlowAlphaAnimator.setDuration(500);
		rightGlowAlphaAnimator.setStartDelay(250);
		rightGlowAlphaAnimator.setInterpolator(new LinearInterpolator());
		rightGlowAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
		// With the pivot at the top, the pulse icon shrinks to half height toward its top edge and
		// back every 100 ms.
		pulseIcon.setPivotY(0.0f);
		ObjectAnimator pulseIconScaleYAnimator = ObjectAnimator.ofFloat(pulseIcon, "scaleY", 1.0f, 0.5f);
		pulseIconScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseIconScaleYAnimator.setDuration(100);
		pulseIconScaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
		float maxH2 = maxH;
		// Each falling icon runs from -dp(v) to dp(v) * 2 + maxH, e.g. v = 250 gives -dp(250) to
		// dp(250) * 2 + maxH. Durations and delays differ per icon, so they fall out of step.
		ObjectAnimator topIconLeftTranslateYAnimator = AnimatorFactory.createRepeatingAnimator(topIconLeft, "translationY", new float[]{-DrawableUtils.dp(250.0f), InterpolateUtils.scaleWithOffset(250.0f, 2.0f, maxH2)}, ValueAnimator.INFINITE, 1000, 400);
		ObjectAnimator topIconRightTranslateYAnimator = ObjectAnimator.ofFloat(topIconRight, "translationY", new float[]{-DrawableUtils.dp(100.0f), InterpolateUtils.scaleWithOffset(100.0f, 2.0f, maxH2)});
		topIconRightTranslateYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		topIconRightTranslateYAnimator.setDuration(2000);
		ObjectAnimator bottomIconLeftTranslateYAnimator = AnimatorFactory.createRepeatingAnimator(bottomIconLeft, "translationY", new float[]{-DrawableUtils.dp(200.0f), InterpolateUtils.scaleWithOffset(200.0f, 2.0f, maxH2)}, ValueAnimator.INFINITE, 1500, 100);
		ObjectAnimator bottomIconCenterTranslateYAnimator = AnimatorFactory.createRepeatingAnimator(bottomIconCenter, "translationY", new float[]{-DrawableUtils.dp(100.0f), InterpolateUtils.scaleWithOffset(100.0f, 2.0f, maxH2)}, ValueAnimator.INFINITE, 2000, 150);
		ObjectAnimator bottomIconRightTranslateYAnimator = AnimatorFactory.createRepeatingAnimator(bottomIconRight, "translationY", new float[]{-DrawableUtils.dp(250.0f), InterpolateUtils.scaleWithOffset(250.0f, 2.0f, maxH2)}, ValueAnimator.INFINITE, 1000, 500);
		if (mainAnimator == null) {
			mainAnimator = new AnimatorSet();
		}
		// All nine animators start together and repeat without limit, so the set never ends on its
		// own; finish stops it by pausing it.
		mainAnimator.play(bottomPanelMoveAnimator).with(topIconLeftTranslateYAnimator).with(bottomIconLeftTranslateYAnimator).with(pulseIconScaleYAnimator).with(topIconRightTranslateYAnimator).with(leftGlowAlphaAnimator).with(rightGlowAlphaAnimator).with(bottomIconCenterTranslateYAnimator).with(bottomIconRightTranslateYAnimator);
		mainAnimator.start();
		// The listener is added after start but still catches the later pause from finish; each
		// createView adds it to a new set.
		mainAnimator.addPauseListener(new AnimationPauseListener(this));
		return rootView;
	}

	@Override
	public void markReady() {
		// Runs once from state 1; killSelectedProcesses is skipped when no listener is set.
		if (state == 1) {
			state = 2;
			ScanAnimationListener listener2 = this.listener;
			if (listener2 != null) {
				listener2.killSelectedProcesses();
			}
		}
	}

	public void addProcessView(AppProcessInfo info, int i) {
		FrameLayout.LayoutParams params1;
		if (i == 0) {
			startLeft = new Random().nextBoolean();
		}
		// Position is 1-based and capped at maxCount. With startLeft true, pos 1 gives 1 % 2 == 1
		// and goes left, pos 2 goes right. Once pos reaches maxCount, every further view lands on
		// the same side.
		int pos = i + 1;
		int maxCount2 = maxCount;
		if (pos > maxCount2) {
			pos = maxCount2;
		}
		boolean isLeft = pos % 2 == (startLeft ? 1 : 0);
		View pulseView = new ImageView(context);
		FrameLayout.LayoutParams pulseParams = new FrameLayout.LayoutParams((int) DrawableUtils.dp(67.0f), (int) DrawableUtils.dp(67.0f));
		pulseParams.gravity = Gravity.CENTER;
		((ImageView) pulseView).setImageResource(R.drawable.ei);
		pulseView.setLayoutParams(pulseParams);
		CircleImageView appIconView = new CircleImageView(context);
		appIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With no icon found, nothing is added and the count and name texts stay unchanged.
		Drawable appIcon = AppLabelHelper.getAppIcon(context, info.packageName);
		if (appIcon != null) {
			appIconView.setImageDrawable(appIcon);
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int) DrawableUtils.dp(50.0f), (int) DrawableUtils.dp(50.0f));
			iconParams.gravity = Gravity.CENTER;
			appIconView.setLayoutParams(iconParams);
			FrameLayout container = new FrameLayout(context);
			container.addView(pulseView);
			container.addView(appIconView);
			FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Random top margin from (int) dp(20) up to, but not including, (int) dp(20) + (int)
			// dp(260).
			containerParams.topMargin = new Random().nextInt((int) DrawableUtils.dp(260.0f)) + ((int) DrawableUtils.dp(20.0f));
			int code = ErrorCodes.DEFAULT;
			if (isLeft) {
				params1 = containerParams;
				// The view starts dp(30) outward on its side.
				params1.gravity = Gravity.LEFT;
				leftContainer.addView(container, params1);
				container.setTranslationX(-(int) DrawableUtils.dp(30.0f));
				animateAndRemove(leftContainer, container, true);
			} else {
				params1 = containerParams;
				params1.gravity = Gravity.RIGHT;
				rightContainer.addView(container, params1);
				container.setTranslationX((int) DrawableUtils.dp(30.0f));
				animateAndRemove(rightContainer, container, false);
			}
			// Shows pos of maxCount through R.string.bn, e.g. 3 and 10 for the fourth call when
			// maxCount is 10.
			String countInfo = maxCount > 0 ? context.getString(R.string.bn, pos, maxCount) : "";
			countText.setText(countInfo);
			appNameText.setText(info.appName);
		}
	}

	/**
	 * Flies the view toward the bottom panel. For the left column, x ends at half the parent width
	 * minus the view's width and left edge; for the right column, it ends at minus half the parent
	 * width. y goes from 0 to the bottom panel's top minus the view's top, while the view shrinks
	 * to 0.3 and fades to 0.1.
	 */
	public final void animateAndRemove(final ViewGroup parent, final View view, boolean isLeft) {
		int startX;
		if (isLeft) {
			startX = (parent.getWidth() / 2) - view.getWidth() - view.getLeft();
		} else {
			startX = -parent.getWidth() / 2;
		}
		ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), startX);
		ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, bottomPanel.getTop() - view.getTop());
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.3f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.3f);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.8f, 0.1f);
		AnimatorSet animatorSet = new AnimatorSet();
		runningSets.add(animatorSet);
		animatorSet.play(translationXAnimator).with(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
		animatorSet.setDuration(800);
		animatorSet.setStartDelay(200);
		animatorSet.start();
		// The view is removed only on end, 1000 ms after start (200 ms delay plus 800 ms), so
		// until then it stays in parent.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				parent.removeView(view);
			}
		});
	}

	public final void playExitAnimation() {
		// The falling icons are hidden before the panel leaves.
		topIconLeft.setVisibility(View.GONE);
		bottomIconCenter.setVisibility(View.GONE);
		bottomIconLeft.setVisibility(View.GONE);
		bottomIconRight.setVisibility(View.GONE);
		topIconRight.setVisibility(View.GONE);
		LinearLayout linearLayout = bottomPanel;
		// The panel rises from wherever the bobbing left it to dp(-300) over 1000 ms and fades out
		// between 300 ms and 800 ms.
		ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(linearLayout, "translationY", linearLayout.getTranslationY(), DrawableUtils.dp(-300.0f));
		translationYAnimator.setDuration(1000);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomPanel, "alpha", 1.0f, 0.0f);
		alphaAnimator.setInterpolator(new AccelerateInterpolator());
		alphaAnimator.setDuration(500);
		alphaAnimator.setStartDelay(300);
		pulseIcon.setPivotY(0.0f);
		// With the top pivot set again, the pulse icon stretches downward to twice its height over
		// 800 ms.
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseIcon, "scaleY", 1.0f, 2.0f);
		scaleYAnimator.setDuration(800);
		if (mainAnimator == null) {
			mainAnimator = new AnimatorSet();
		}
		exitAnimator.play(translationYAnimator).with(alphaAnimator).with(scaleYAnimator);
		// exitAnimator is reused and gains a listener on each call; finished limits finishBoosting to one
		// call per createView.
		exitAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// centerIcon is hidden only when the whole exit set has ended.
				centerIcon.setVisibility(View.GONE);
				ScanAnimationListener listener2 = ScanAnimationView.this.listener;
				if (listener2 != null && !finished) {
					finished = true;
					listener2.finishBoosting();
				}
			}
		});
		exitAnimator.start();
	}
}
