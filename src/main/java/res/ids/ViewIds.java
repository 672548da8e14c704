/*
 * Exposes three view ids as constants, each named after its own value.
 */
package res.ids;

public abstract class ViewIds {
    public static final int viewId2131362022 = 2131362022;
    public static final int viewId2131362196 = 2131362196;
    public static final int viewId2131362271 = 2131362271;
}
