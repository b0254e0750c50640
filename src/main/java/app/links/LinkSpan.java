/*
 * Draws one link from its LinkConfig and forwards clicks and long presses to the config's
 * callbacks, passing the link text. The colors are fixed when the span is built: they come from
 * the config or, where the config value is zero, from the theme. updateDrawState then chooses the
 * pressed or normal color from the inherited pressed flag, which LinkTouchMovement sets while the
 * finger is down.
 */
package app.links;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.gforest.gamebooster.R;

public final class LinkSpan extends TouchableSpan {
    public final LinkConfig config;
    public int normalColor;
    public int pressedColor;

    @Override
    public void onLongClick(View widget) {
        String text = this.config.text;
        if (text != null && this.config.tapCallback != null) {
            LinkConfig.TapCallback callback = this.config.tapCallback;
            if (callback != null) {
                callback.onTap(text);
            }
        }

        (new Handler()).postDelayed(ClearHighlightOnLongClick.INSTANCE, 500L);
    }

    /**
     * Reads one color from the style that the theme attribute R.attr.t_ points to, using
     * LinkStyleAttrs as the attribute list. Index 0 is the normal color and index 1 the pressed
     * color. DEFAULT_COLOR is returned when the style does not set that color.
     */
    public final int resolveLinkColor(Context context, int index) {
        int[] attrs = LinkStyleAttrs.STYLE_ATTRS;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.t_, value, true);
        TypedArray styledAttributes = context.obtainStyledAttributes(value.resourceId, attrs);
        int color = styledAttributes.getColor(index, LinkConfig.DEFAULT_COLOR);
        styledAttributes.recycle();
        return color;
    }

    @Override
    public void onClick(View widget) {
        String text = this.config.text;
        if (text != null && this.config.clickCallback != null) {
            LinkConfig.ClickCallback callback = this.config.clickCallback;
            if (callback != null) {
                callback.onClick(text);
            }
        }

        // The base click schedules the highlight flag to clear after 500 ms, so the callback above
        // always runs first.
        super.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(this.config.underlined);
        ds.setFakeBoldText(this.config.bold);
        ds.setColor(this.pressed ? this.pressedColor : this.normalColor);
        // A bgColor of 0 is transparent, so a link that is not pressed gets no background.
        int bgColor = 0;
        if (this.pressed) {
            // Translucent background in the normal link color while pressed
            int color = this.normalColor;
            float multiplier = this.config.alphaMultiplier;
            bgColor = Color.argb(Math.round(Color.alpha(color) * multiplier), Color.red(color), Color.green(color), Color.blue(color));
        }

        ds.bgColor = bgColor;
        if (this.config.typeface != null) {
            Typeface typeface = this.config.typeface;
            if (typeface != null) {
                ds.setTypeface(typeface);
            }
        }

    }

    public LinkSpan(Context context, LinkConfig link) {
        super();
        this.config = link;
        int color = this.config.normalColor;
        if (color == 0) {
            color = resolveLinkColor(context, 0);
        }

        this.normalColor = color;
        color = this.config.pressedColor;
        if (color == 0) {
            color = resolveLinkColor(context, 1);
            this.pressedColor = color;
            // A pressed color from the theme that equals DEFAULT_COLOR is treated as unset, and
            // the normal color is reused instead. This also happens when the theme really does set
            // that exact color.
            if (color == LinkConfig.DEFAULT_COLOR) {
                color = this.normalColor;
                this.pressedColor = color;
            }
        } else {
            this.pressedColor = color;
        }

    }
}
