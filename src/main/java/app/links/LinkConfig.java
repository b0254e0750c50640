/*
 * Holds the text, appearance and callbacks of one link. LinkSpan reads it when the span is built
 * and each time it is drawn, and passes the link text to the click or tap callback. A color of
 * zero means the theme chooses the color. The copy constructor copies every field, so the copy
 * shares the same pattern, callbacks and typeface objects.
 */
package app.links;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

public final class LinkConfig {
    public String text;
    public String link;
    public String label;
    public Pattern pattern;
    public ClickCallback clickCallback;
    public TapCallback tapCallback;
    /**
     * Zero leaves the color to the theme in LinkSpan, and the same applies to pressedColor; a
     * fully transparent black is also 0 and is treated the same way.
     */
    public int normalColor;
    public int pressedColor;
    /**
     * Scales the normal color's alpha to make the pressed background: with 0.2, an opaque color
     * (alpha 255) gives a background alpha of 51.
     */
    public float alphaMultiplier = 0.2f;
    public boolean underlined = true;
    public boolean bold;
    public Typeface typeface;

    public final LinkConfig setText(String text) {
        this.text = text;
        pattern = null;
        return this;
    }

    public LinkConfig(String text) {
        this.text = text;
    }

    public LinkConfig(LinkConfig link) {
        text = link.text;
        this.link = link.link;
        label = link.label;
        pattern = link.pattern;
        clickCallback = link.clickCallback;
        tapCallback = link.tapCallback;
        normalColor = link.normalColor;
        pressedColor = link.pressedColor;
        alphaMultiplier = link.alphaMultiplier;
        underlined = link.underlined;
        bold = link.bold;
        typeface = link.typeface;
    }

    public static final LinkConfig EMPTY = null;
    public static final int DEFAULT_COLOR = Color.parseColor("#33B5E5");

    @FunctionalInterface
    public interface ClickCallback {
        void onClick(String clickedText);
    }

    @FunctionalInterface
    public interface TapCallback {
        void onTap(String tappedText);
    }
}
