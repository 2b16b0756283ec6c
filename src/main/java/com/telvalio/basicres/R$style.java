/*
 * Holds integer style resource IDs as compile-time constants, grouped into families whose names
 * end in a size number. There is no state, and the private constructor keeps the class from being
 * instantiated. The IDs rise in the same character order as the names across every family.
 */
package com.telvalio.basicres;

public final class R$style {
    /**
     * Within a family the ID rises with the trailing number. dpFont_11 is 2131952856 and dpFont_18
     * is 2131952862, so the family's seven constants span six steps.
     */
    public static final int dpFont_11 = 2131952856;
    public static final int dpFont_12 = 2131952857;
    public static final int dpFont_13 = 2131952858;
    public static final int dpFont_14 = 2131952859;
    public static final int dpFont_15 = 2131952860;
    public static final int dpFont_16 = 2131952861;
    public static final int dpFont_18 = 2131952862;
    public static final int etInputStyle = 2131952863;
    public static final int htFt_12 = 2131952864;
    public static final int htFt_13 = 2131952865;
    /**
     * layoutViewstyles (2131952882) falls between htFt_13 (2131952864) and priFont_11
     * (2131952889), which matches the name ordering. Uppercase sorts before lowercase, so ttFont_
     * comes before ttftMore_.
     */
    public static final int layoutViewstyles = 2131952882;
    public static final int priFont_11 = 2131952889;
    public static final int priFont_12 = 2131952890;
    public static final int priFont_13 = 2131952891;
    public static final int priFont_14 = 2131952892;
    public static final int priFont_15 = 2131952893;
    public static final int priFont_16 = 2131952894;
    public static final int priFont_17 = 2131952895;
    public static final int priFont_18 = 2131952896;
    public static final int redFont_16 = 2131952897;
    public static final int textViewSureStyle = 2131952898;
    public static final int textViewSureStyleRec = 2131952899;
    public static final int ttFont_11 = 2131952901;
    public static final int ttFont_12 = 2131952902;
    public static final int ttFont_13 = 2131952903;
    public static final int ttFont_14 = 2131952904;
    public static final int ttFont_16 = 2131952905;
    public static final int ttftMore_11 = 2131952918;
    public static final int ttftMore_12 = 2131952919;
    public static final int ttftMore_13 = 2131952920;
    public static final int ttftMore_14 = 2131952921;
    public static final int ttftMore_16 = 2131952922;
    public static final int tvSureStyleRecLine = 2131952923;
    public static final int whte_10 = 2131952926;
    public static final int whte_11 = 2131952927;
    public static final int whte_12 = 2131952928;
    public static final int whte_13 = 2131952929;
    public static final int whte_14 = 2131952930;
    public static final int whte_16 = 2131952931;
    public static final int whte_18 = 2131952932;

    private R$style() {
    }
}
