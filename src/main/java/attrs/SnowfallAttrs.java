/*
 * Only a constant alias; the array itself lives in the generated R class.
 */
package attrs;

import com.gforest.gamebooster.R;

/** SnowfallView's styleable attributes. */
public class SnowfallAttrs {

    public static final int[] STYLEABLE = R.styleable.SnowfallView;
}
