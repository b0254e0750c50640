package devlight.io.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ArcProgressStackView library: one ring per model, from the outside in, each with
 * its background colour and a progress arc (100 = full circle) in its colour, and its title with the
 * percentage or the model's label. The app reads the fields mIsAnimated, mProgressAnimator,
 * mAnimatorListener, mActionMoveModelIndex (the animated model, -2 all), mAnimationDuration and
 * mInterpolator.
 */
public class ArcProgressStackView extends View {
    public boolean mIsAnimated = true;
    public ValueAnimator mProgressAnimator;
    public Animator.AnimatorListener mAnimatorListener;
    public int mActionMoveModelIndex = -1;
    public long mAnimationDuration = 350L;
    public TimeInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final List<Model> models = new ArrayList<>();
    private float fraction = 1.0F;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFF212121);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mProgressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mActionMoveModelIndex = -1;
                fraction = 1.0F;
                invalidate();
            }
        };
        mProgressAnimator.addListener(mAnimatorListener);
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    public void setModels(List<Model> list) {
        models.clear();
        models.addAll(list);
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float ring = size / 2.0F / (models.size() + 1);
        arcPaint.setStrokeWidth(ring * 0.8F);
        float left = (getWidth() - size) / 2.0F;
        float top = (getHeight() - size) / 2.0F;
        for (int index = 0; index < models.size(); index++) {
            Model model = models.get(index);
            float inset = ring * (index + 0.5F);
            bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            arcPaint.setColor(model.bgColor);
            canvas.drawArc(bounds, 0.0F, 360.0F, false, arcPaint);
            arcPaint.setColor(model.color);
            float shown = mActionMoveModelIndex == -2 ? fraction : 1.0F;
            canvas.drawArc(bounds, -90.0F, 360.0F * model.progress / 100.0F * shown, false, arcPaint);
            String text = model.title + " " + (model.label != null ? model.label : model.progress + "%");
            canvas.drawText(text, left + size / 2.0F + ring * 0.3F, top + inset + textPaint.getTextSize() / 3.0F, textPaint);
        }
    }

    /** One ring: title, progress 0-100 (more is drawn as more than a circle), colours, optional label. */
    public static class Model {
        public final String title;
        public final int progress;
        public final int bgColor;
        public final int color;
        public final String label;

        public Model(String title, int progress, int bgColor, int color) {
            this(title, progress, bgColor, color, null);
        }

        public Model(String title, int progress, int bgColor, int color, String label) {
            this.title = title;
            this.progress = progress;
            this.bgColor = bgColor;
            this.color = color;
            this.label = label;
        }
    }
}
