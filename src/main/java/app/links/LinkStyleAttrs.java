/*
 * Lists the two theme attributes that resolveLinkColor reads: the normal color first, then the
 * pressed color.
 */
package app.links;

public final class LinkStyleAttrs {
    public static final int[] STYLE_ATTRS = new int[] {
        2130968946, 2130968949
    };
}
