/*
 * Holds integer resource IDs for drawables as static final constants, with no state or behavior of
 * their own. The private constructor keeps the class from being instantiated, so it is used only
 * through its static fields. Because the values are compile-time constants, every reader gets the
 * number copied in when it is compiled.
 */
package com.telvalio.basicres;

public final class R$drawable {
    /**
     * The names are sorted in character order and the IDs rise in that same order. For example,
     * primary_0_bk is 2131231169, primary_10_bk is 2131231170 and primary_3_bk is 2131231175,
     * which sorts after primary_25_bk because '3' comes after '2'. Adding or renaming an entry by
     * hand can break that ordering.
     */
    public static final int bgcolor_5_bk = 2131230909;
    public static final int bkground_5_bk = 2131230913;
    public static final int deep_3_line = 2131230984;
    public static final int deep_5_line = 2131230985;
    public static final int default_image = 2131230986;
    public static final int default_image_360_360 = 2131230987;
    public static final int dialog_bg = 2131230994;
    public static final int gray_circle_bk = 2131231003;
    public static final int layout_divider = 2131231068;
    public static final int layout_divider_left15 = 2131231069;
    public static final int primary_0_bk = 2131231169;
    public static final int primary_10_bk = 2131231170;
    public static final int primary_10_line = 2131231171;
    public static final int primary_15_bk = 2131231172;
    public static final int primary_15_line = 2131231173;
    public static final int primary_25_bk = 2131231174;
    public static final int primary_3_bk = 2131231175;
    public static final int primary_3_line = 2131231176;
    public static final int primary_5_bk = 2131231177;
    public static final int primary_5_line = 2131231178;
    public static final int primary_8_bk = 2131231179;
    public static final int primary_light_3_bk = 2131231180;
    public static final int progess_style = 2131231181;
    public static final int reddelete_5_bk = 2131231209;
    public static final int shape_dot = 2131231223;
    public static final int shape_dot_white = 2131231224;
    public static final int shape_reclinered = 2131231225;
    public static final int shape_recred = 2131231226;
    public static final int shape_recwhite = 2131231229;
    public static final int spite_0_line = 2131231232;
    public static final int spite_10_bk = 2131231233;
    public static final int spite_15_line = 2131231234;
    public static final int spite_3_bk = 2131231235;
    public static final int spite_3_line = 2131231236;
    public static final int spite_5_bk = 2131231237;
    public static final int spite_5_line = 2131231238;
    public static final int spite_5_line_whitebk = 2131231239;
    public static final int tint_5_line = 2131231254;
    public static final int tpbk_back = 2131231258;
    public static final int tpwthite_back = 2131231259;
    public static final int white_10_bk = 2131231355;
    public static final int white_10_line = 2131231356;
    public static final int white_20_bk = 2131231357;
    public static final int white_3_bk = 2131231358;
    public static final int white_3_line = 2131231359;
    public static final int white_5_bk = 2131231360;
    public static final int white_5_bottom = 2131231361;
    public static final int white_5_line = 2131231362;
    public static final int white_5_top = 2131231363;
    public static final int white_circle_bk = 2131231364;

    /**
     * Private, so nothing outside can create an instance, and the class itself never does.
     */
    private R$drawable() {
    }
}
