/*
 * Declares seven public int constants for margins and paddings; they are compile-time constants,
 * so code using them embeds the values and must be rebuilt after a change.
 */
package app.leave;

public abstract class DimenIds {
    public static final int marginSmall = 2131034134;
    public static final int marginTiny = 2131034119;
    public static final int marginLarge = 2131034135;
    public static final int marginMedium = 2131034131;
    public static final int paddingSmall = 2131034130;
    public static final int paddingMedium = 2131034132;
    public static final int paddingLarge = 2131034133;
}
