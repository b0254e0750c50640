package styles;

import com.gforest.gamebooster.R;

/** CenteringParticlesView's styleable attributes. */
public class SnowfallAttrs {

    public static final int[] ATTRS = R.styleable.CenteringParticlesView;
}
