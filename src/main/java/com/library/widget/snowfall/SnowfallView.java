/*
 * Renders snowflakes on a hardware layer. The flake count, speeds, wind, sizes, rotation and the
 * shimmer and shadow flags are read once from XML attributes at construction. Each size change
 * rebuilds the whole Snowflake array for the new width and height. Drawing and animation form a
 * loop: onDraw paints the flakes whose isAlive returns true and, if any did, posts a frame
 * runnable to a background handler thread that exists only while the view is attached. When no
 * flake is alive the view sets itself GONE, and that visibility change resets every flake.
 */
package com.library.widget.snowfall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.RandomSource;

import java.util.ArrayList;

import app.codec.StringTable;

import imaging.DrawableUtils;

import attrs.SnowfallAttrs;

import flake.Snowflake;

import com.gforest.gamebooster.R;

public final class SnowfallView extends View {

    public static final int DEFAULT_FLAG = 0;

    public final int maxSnowflakes;
    public final Bitmap snowflakeBitmap;
    public final int minSpeed;
    public final int maxSpeed;
    public final int wind;
    public final int minSize;
    public final int maxSize;
    public final int minRotation;
    public final int maxRotation;
    public final boolean shimmer;
    public final boolean shadow;

    public @Nullable SnowfallWorkerThread worker;
    public @Nullable Snowflake[] snowflakes;

    public SnowfallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The TypedArray must be recycled, and the finally block recycles it even if one of the
        // getters throws.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, SnowfallAttrs.STYLEABLE);
        try {
            // The second argument is used when the attribute is absent.
            maxSnowflakes = typedArray.getInt(R.styleable.SnowfallView_snowflakesNum, 200);
            final @Nullable Drawable snowflakeDrawable = typedArray.getDrawable(R.styleable.SnowfallView_snowflakeImage);
            snowflakeBitmap = (snowflakeDrawable == null) ? null : DrawableUtils.toBitmap(snowflakeDrawable);
            minSpeed = typedArray.getInt(R.styleable.SnowfallView_snowflakeSpeedMin, 150);
            maxSpeed = typedArray.getInt(R.styleable.SnowfallView_snowflakeSpeedMax, 250);
            wind = typedArray.getInt(R.styleable.SnowfallView_snowflakeWind, 10);
            // Size defaults are given in dp and scaled by display density, and the int cast
            // truncates: at density 1.5 the minimum is 3 px and the maximum 12 px.
            minSize = typedArray.getDimensionPixelSize(R.styleable.SnowfallView_snowflakeSizeMin, (int) (2 * getResources().getDisplayMetrics().density));
            maxSize = typedArray.getDimensionPixelSize(R.styleable.SnowfallView_snowflakeSizeMax, (int) (8 * getResources().getDisplayMetrics().density));
            minRotation = typedArray.getInt(R.styleable.SnowfallView_snowflakeRotationMin, 2);
            maxRotation = typedArray.getInt(R.styleable.SnowfallView_snowflakeRotationMax, 8);
            shimmer = typedArray.getBoolean(R.styleable.SnowfallView_snowflakeShimmer, false);
            shadow = typedArray.getBoolean(R.styleable.SnowfallView_snowflakeShadow, false);
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Needs worker to be non-null, which holds only after onAttachedToWindow. The runnable gets
     * this view and runs on the worker's looper, not the UI thread.
     */
    public final void scheduleNextFrame() {
        worker.handler.post(new SnowfallFrameRunnable(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh worker is started on every attach because the previous one is quit on detach.
        worker = new SnowfallWorkerThread();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the worker's looper; the field keeps the quit thread until the next attach
        // replaces it.
        worker.quit();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout editor previews stop here, so they neither draw flakes nor schedule frames.
        if (isInEditMode()) return;
        // The field is read once into a local, so the loop keeps iterating one array even if
        // onSizeChanged swaps in a new one.
        final @Nullable Snowflake[] snowflakes = this.snowflakes;
        boolean hasSnowflakes = false;
        if (snowflakes != null) {
            for (Snowflake snowflake : snowflakes) {
                if (snowflake.isAlive()) {
                    snowflake.draw(canvas);
                    hasSnowflakes = true;
                }
            }
        }
        // Frames continue only while at least one flake is alive. With no array, an empty array or
        // all flakes dead, the view becomes GONE, which triggers the reset in onVisibilityChanged.
        if (hasSnowflakes) scheduleNextFrame();
        else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        // A new RandomSource is built with the same argument on every size change.
        final RandomSource random = new RandomSource(13);

        // getWidth and getHeight already hold the new size here, so every flake is configured for
        // the current bounds.
        final Snowflake.SnowflakeConfig config = new Snowflake.SnowflakeConfig(getWidth(), getHeight(), snowflakeBitmap, minSpeed, maxSpeed, wind, minSize, maxSize, minRotation, maxRotation, shimmer, shadow);
        final int count = maxSnowflakes;
        final Snowflake[] newSnowflakes = new Snowflake[count];
        for (int i = 0; i < count; i++) {
            newSnowflakes[i] = new Snowflake(random, config);
        }
        // Previous flakes are discarded outright. A maxSnowflakes of 0 yields an empty array, so
        // the next onDraw hides the view.
        snowflakes = newSnowflakes;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes; only changes to this
        // view itself are handled.
        if (changedView != this) return; // Our visibility hasn't changed.
        // Every flake is passed to Snowflake.reset with null and 1 only on GONE; INVISIBLE leaves
        // the flakes untouched.
        if (visibility == GONE) {
            final @Nullable Snowflake[] snowflakes = this.snowflakes;
            if (snowflakes != null) {
                for (Snowflake snowflake : snowflakes) {
                    Snowflake.reset(snowflake, null, 1);
                }
            }
        }
    }

    /**
     * A background looper thread whose handler receives the frame runnables; its thread name comes
     * from StringTable.
     */
    public static final class SnowfallWorkerThread extends HandlerThread {
        public final Handler handler;

        public SnowfallWorkerThread() {
            super(StringTable.lookup(-2764495431927L));
            // start must come before getLooper, which returns null for a thread that is not alive
            // and otherwise blocks until the looper is prepared.
            start();
            handler = new Handler(getLooper());
        }
    }
}
