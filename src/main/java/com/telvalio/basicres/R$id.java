/*
 * Holds integer view IDs as static final constants, in a class that cannot be instantiated.
 */
package com.telvalio.basicres;

public final class R$id {
    public static final int top_iv_right = 2131297138;
    public static final int top_left = 2131297139;
    public static final int top_right = 2131297142;
    public static final int top_title = 2131297146;
    public static final int top_view = 2131297149;
    public static final int unread_iv = 2131297227;

    private R$id() {
    }
}
