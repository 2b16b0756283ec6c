/*
 * Holds compile-time integer constants that identify color resources in this resource package; the
 * class has no state, and its private constructor keeps it from being instantiated.
 */
package com.telvalio.basicres;

/**
 * Integer IDs of color resources. Pass them to resource lookups such as App.getAppColor; they are
 * not ARGB color values.
 */
public final class R$color {
    /**
     * Each value is a static final int, so the compiler copies it into every class that reads it,
     * and a caller compiled against an older number keeps that number until it is rebuilt.
     */
    public static final int bgColor = 2131099708;
    public static final int black = 2131099712;
    public static final int dpColor = 2131099822;
    public static final int editbkColor = 2131099824;
    public static final int grayPrimaryColor = 2131099832;
    public static final int htcolor = 2131099836;
    public static final int linegray = 2131099870;
    public static final int mnunselColor = 2131100448;
    public static final int primaryColor = 2131100532;
    public static final int primaryColorA = 2131100533;
    public static final int primaryDarkColor = 2131100534;
    public static final int spiteColor = 2131100556;
    public static final int tagColor = 2131100564;
    public static final int titcolor = 2131100569;
    public static final int titleBkColor = 2131100570;
    public static final int titmorColor = 2131100571;
    public static final int trans_black_65 = 2131100575;
    public static final int translucent = 2131100576;
    public static final int whitecolor = 2131100595;

    private R$color() {
    }
}
