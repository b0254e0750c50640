/*
 * Draws a circular memory gauge: a translucent outer disc, a brighter inner disc, and a
 * round-capped stroke arc over the inner circle whose length is sweepAngle degrees clockwise from
 * the top. Measurement picks a square size from the width spec. Layout derives the centre and both
 * circles from the measured size, and drawing uses the bounds that layout produced, so onDraw must
 * not run before onLayout. Callers change sweepAngle directly through the public field.
 */
package com.mirilio.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gforest.gamebooster.R;

import app.boost3.DensityUtils;

public class MemoryPercentView extends View {
    public Paint strokePaint;
    public Paint trackPaint;
    public Paint highlightPaint;

    /**
     * Field initialisers run after the View superclass constructor, so getContext is already
     * usable for the dp conversions; onLayout replaces innerRadius.
     */
    public int outerRadius = DensityUtils.dpToPx(getContext(), 48);
    public int innerRadius = DensityUtils.dpToPx(getContext(), 38);

    public float sweepAngle;

    public RectF outerBounds;
    public RectF innerBounds;
    public int strokeWidth = DensityUtils.dpToPx(getContext(), 3);
    public int centerX;
    public int centerY;
    /**
     * -90 degrees points to twelve o'clock, because drawArc puts 0 degrees at three o'clock and
     * measures positive angles clockwise.
     */
    public float startAngle = -90f;

    public MemoryPercentView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#60ffffff"));
        trackPaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#89ffffff"));
        highlightPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getContext().getResources().getColor(R.color.m6));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final int measureSize(int measureSpec) {

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // 精确值和匹配父布局
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }

        // 直径
        int result = outerRadius * 2;

        // 包裹内容
        if (mode == MeasureSpec.AT_MOST) {
            // Without an exact size the view asks for its full diameter, capped by the parent's
            // limit under AT_MOST and uncapped under UNSPECIFIED. For example, an outerRadius of
            // 96 px gives 192, which drops to 150 under an AT_MOST of 150.
            result = Math.min(result, size);
        }

        return result;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With useCenter false and a FILL paint, a full 360-degree arc fills the whole oval, so
        // the first two calls paint solid discs. sweepAngle starts at 0, so no stroke arc is drawn
        // until it is set.
        canvas.drawArc(outerBounds, startAngle, 360f, false, trackPaint);
        canvas.drawArc(innerBounds, startAngle, 360f, false, highlightPaint);
        canvas.drawArc(innerBounds, startAngle, sweepAngle, false, strokePaint);
    }

    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Only the width is checked, and the clamp overwrites the field, so later measureSize
        // calls use the smaller radius. A measured width of 150 px gives centerX 75 and cuts an
        // outerRadius of 96 down to 75; the inner circle then sits 5 dp inside it.
        if (outerRadius > centerX) {
            outerRadius = centerX;
        }
        innerRadius = outerRadius - DensityUtils.dpToPx(getContext(), 5);

        outerBounds = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        innerBounds = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
    }

    public void onMeasure(int paramInt1, int paramInt2) {
        // Both dimensions come from the width spec, so the view is always square and the height
        // spec is ignored.
        setMeasuredDimension(measureSize(paramInt1), measureSize(paramInt1));
    }
}
