/*
 * Draws scattered white dots that drift inward toward the view center and respawn farther out once
 * close. An endless one-second animator serves only as a frame clock: each tick shortens every
 * particle's distance and redraws. onSizeChanged creates the particles around the new center, with
 * setBubble choosing each one's radius, brightness, angle, start distance and speed. XML
 * attributes set the particle count, the measuring mode and whether the animation starts on its
 * own.
 */
package com.library.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import app.codec.StringTable;
import styles.CenteringParticlesAttrs;
import utils.DrawableUtils;

import com.gforest.gamebooster.R;

import java.util.Random;

/**
 * Particles drawn around the center of the view.
 */
public class CenteringParticlesView extends View {
    /// Global attributes
    public int particleCount = 20;
    public boolean keepAspect = true;
    public boolean autoStart = true;
    /// Local members
    public int centerX;
    public int centerY;
    public Particle[] particles;
    public Paint paint;
    public Random random = new Random();
    public AnimatorSet animator;

    public CenteringParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        // Parse attributes
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, CenteringParticlesAttrs.ATTRS);

        keepAspect = a.getBoolean(R.styleable.CenteringParticlesView_particlesKeepAspect, true);
        autoStart = a.getBoolean(R.styleable.CenteringParticlesView_particlesAutoStart, true);
        particleCount = a.getInteger(R.styleable.CenteringParticlesView_particlesCount, particleCount);

        // Prepare other stuff
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Its 0 to 1000 values are never read; the animator only supplies update callbacks, one
        // per animation frame.
        ValueAnimator mainAnim = ValueAnimator.ofInt(0, 1000);

        mainAnim.setInterpolator(new LinearInterpolator());
        mainAnim.setDuration(1000);

        mainAnim.addUpdateListener(animation -> {
            // Until onSizeChanged has filled particles, a tick has nothing to move.
            if (particles == null) {
                return;
            }
            for (Particle p : particles) {
                // Movement is per frame, so a speed of 3 covers 3 pixels toward the center each
                // frame; below 50 pixels the particle gets fresh values instead of reaching the
                // center.
                p.distance -= p.speed;
                if(p.distance < 50){
                    applyBubble(this, p);
                }
            }
            CenteringParticlesView.this.invalidate();
        });

        mainAnim.setRepeatMode(ValueAnimator.RESTART);
        mainAnim.setRepeatCount(ValueAnimator.INFINITE);

        animator = new AnimatorSet();
        // Ticks begin 500 ms after start.
        animator.setStartDelay(500);
        animator.play(mainAnim);

        if(autoStart && animator != null){
            if(animator.isStarted()){
                animator.cancel();
            }
            animator.start();
        }
    }

    /** The endless animator stops with the view, so it no longer holds the view and its screen. */
    @Override
    public void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Prefers the Activity's window manager and otherwise fetches one via getSystemService with a
     * name from StringTable; without a window manager or display it assumes a screen 360 dp wide.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = null;

        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(StringTable.decode(-2831460599L));
        }

        if (wm == null || wm.getDefaultDisplay() == null) {
            return (int) DrawableUtils.dpToPx(360);
        }

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void setBubble(Particle particle) {
        int viewW = getWidth();
        int viewH = getHeight();
        // Start distance begins at half the screen width plus 10 dp, then gets a random extra up
        // to half the view's diagonal. Example: a 1080 by 1920 view on a 1080-pixel screen with 10
        // dp = 26 px gives 566 and a half diagonal of about 1101, so start distances fall between
        // 566 and 1100.
        int mS = getScreenWidth(getContext()) / 2 + (int) DrawableUtils.dpToPx(10);
        int innerBound = (int)Math.sqrt(viewW * viewW/ 4.0 + viewH * viewH/ 4.0);
        innerBound -= mS;
        // When half the view's diagonal is no larger than the base distance, the extra is skipped,
        // because nextInt needs a positive bound.
        if(innerBound > 0){
            mS += random.nextInt(innerBound);
        }
        // Radius runs from 2 dp to just under 6 dp, brightness from 100 to 254 and is used as
        // alpha, the angle is a whole degree, and speed is 2 or 3.
        particle.radius = random.nextInt((int)DrawableUtils.dpToPx(4)) + (int)DrawableUtils.dpToPx(2);
        particle.brightness = random.nextInt(155) + 100;
        particle.angle = Math.toRadians(random.nextInt(360));
        particle.distance = mS;
        particle.initialDistance = mS;
        particle.speed = random.nextInt(2) + 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            paint.setAlpha(p.brightness);

            canvas.drawCircle(
                    p.x + (int)(p.distance * Math.cos(p.angle)),
                    p.y + (int)(p.distance * Math.sin(p.angle)),
                    p.radius,
                    paint
            );
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With true, the normal measurement is kept; with false, the width spec is passed for the
        // height too, so the height follows the width.
        if (keepAspect) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.centerX = w / 2;
        this.centerY = h / 2;

        // Create particles
        particles = new Particle[particleCount];

        for (int i = 0; i < particleCount; i++) {
            particles[i] = new Particle(centerX, centerY);
            setBubble(particles[i]);
        }
    }

    public static void applyBubble(CenteringParticlesView view, Particle particle) {
        view.setBubble(particle);
    }

    /**
     * x and y hold the center; drawing places the dot at distance along angle from there, and
     * initialDistance keeps the start distance set by setBubble.
     */
    public static class Particle {
        /// Properties
        public int x; // Requires x, y as center
        public int y;
        public int radius;
        public int brightness;

        public int speed;

        public int alpha;

        public int initialDistance;
        public int distance;
        public double angle;

        public Particle(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
