/*
 * Exposes the generated styleable array used to read that view's attributes.
 */
package styles;

import com.gforest.gamebooster.R;

/** CenteringParticlesView's styleable attributes. */
public class CenteringParticlesAttrs {

    public static final int[] ATTRS = R.styleable.CenteringParticlesView;
}
