/*
 * Groups static attribute-id arrays with int constants for three modes and two states.
 */
package res.ids;

public abstract class StyleableIds {
    public static final int colorItemAttrs[] = {16843173, 16843551, 16844359, 2130968659, 2130968786};
    public static final int fontFamilyAttrs[] = {2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764};
    public static final int fontAttrs[] = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968756, 2130968765, 2130968766, 2130968767, 2130968915};
    public static final int nameIdTagAttrs[] = {16842755, 16842960, 16842961};
    /**
     * The mode values 0 to 2 overlap the state values 0 and 1, so a mode and a state cannot be
     * told apart by value alone.
     */
    public static final int modeFirst = 1;
    public static final int modeNone = 0;
    public static final int modeSecond = 2;
    /**
     * Holds the first and third ids of nameIdTagAttrs, leaving out its middle entry.
     */
    public static final int nameTagAttrs[] = {16842755, 16842961};
    public static final int stateOff = 0;
    public static final int stateOn = 1;
    public static final int gradientAttrs[] = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int gradientItemAttrs[] = {16843173, 16844052};
}
