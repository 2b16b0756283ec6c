/*
 * Holds three integer constants that identify dimension resources, in a class that cannot be
 * instantiated.
 */
package com.telvalio.basicres;

public final class R$dimen {
    public static final int scren_left = 2131166193;
    public static final int scren_right = 2131166194;
    public static final int statusbar_view_height = 2131166206;

    private R$dimen() {
    }
}
