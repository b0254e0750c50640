/*
 * Returns dp(value) * scale + offset, e.g. scaleWithOffset(100, 2, h) is dp(100) * 2 + h.
 */
package app.animation2;

import app.util.DrawableUtils;

public final class InterpolateUtils {
    public static float scaleWithOffset(float value, float scale, float offset) {
        return DrawableUtils.dp(value) * scale + offset;
    }
}
