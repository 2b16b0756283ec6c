/*
 * Holds a single layout resource ID constant.
 */
package com.telvalio.basicres;

public final class R$layout {
    public static final int top_view = 2131493136;

    private R$layout() {
    }
}
