/*
 * Hosts a boost screen inflated from XML. After inflation it binds two image views, a text label
 * that it tries to give a bundled condensed font, and a container for app icons. setAppIconList
 * fills that container with one fixed-size icon per drawable, while setDuration and
 * setAnimatorListener only store their values. Detaching from the window cancels any animator set
 * held in animatorSet and removes its listeners, so no animation callbacks arrive after
 * detachment.
 */
package com.mirilio.boost;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.gforest.gamebooster.R;

import java.util.ArrayList;
import java.util.List;

import app.boost3.DensityUtils;

import app.errors.ErrorCodes;

public class BoostView extends PercentRelativeLayout {

    public ImageView secondaryImage;
    public ImageView primaryImage;
    public List<ImageView> iconViews = new ArrayList<>();
    public ViewGroup iconContainer;
    public TextView boostText;
    public AnimatorSet animatorSet;
    public BoostAnimatorListener animatorListener;
    public Context context;
    public long duration;

    public BoostView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);
        this.context = paramContext;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
            this.animatorSet.removeAllListeners();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the child views exist, so the lookups by id can find them.
        this.primaryImage = ((ImageView) findViewById(R.id.j4));
        this.secondaryImage = ((ImageView) findViewById(R.id.iy));
        this.boostText = ((TextView) findViewById(R.id.tn));
        try {
            // If loading the font asset throws, the exception is caught and the label keeps its
            // current typeface.
            this.boostText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCondensedBold.ttf"));
        } catch (Exception localException) {
            localException.toString();
            int code = ErrorCodes.code;
        }
        this.iconContainer = ((ViewGroup) findViewById(R.id.ef));
    }

    public void setAnimatorListener(BoostAnimatorListener paramAnimatorListener) {
        this.animatorListener = paramAnimatorListener;
    }

    public void setAppIconList(List<Drawable> paramList) {
        // A null or empty list returns early and leaves any icons already shown in place.
        if ((paramList == null) || (paramList.isEmpty())) {
            return;
        }
        this.iconViews.clear();
        // Both the tracking list and the container are emptied, so repeated calls replace the
        // icons rather than append. iconContainer must already be set by onFinishInflate.
        this.iconContainer.removeAllViews();

        // Each icon is a square of 47 dp, converted to pixels once before the loop.
        int d = DensityUtils.dpToPx(getContext(), 47.0F);
        for (int i = 0; i < paramList.size(); i++) {
            ImageView icon = new ImageView(getContext());
            //noinspection Range,ResourceType
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(d, d);
            layoutParams.gravity = 21;
            icon.setLayoutParams(layoutParams);
            icon.setImageDrawable(paramList.get(i));
            // Inserting at index 0 puts each icon before the earlier ones, so the container's
            // child order is the reverse of the list. For drawables A, B, C the children are C, B,
            // A, while iconViews holds A, B, C.
            this.iconContainer.addView(icon, 0);
            this.iconViews.add(icon);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public static interface BoostAnimatorListener {
    }
}
