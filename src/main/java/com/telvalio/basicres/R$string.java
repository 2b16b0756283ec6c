/*
 * Holds a single string resource ID constant.
 */
package com.telvalio.basicres;

public final class R$string {
    public static final int app_name = 2131886115;

    private R$string() {
    }
}
