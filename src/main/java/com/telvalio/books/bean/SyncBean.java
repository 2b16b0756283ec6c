/*
 * Wraps a single boolean s, false until set, exposed through isS and setS.
 */
package com.telvalio.books.bean;

import java.io.Serializable;

public class SyncBean implements Serializable {
    private boolean s;

    public boolean isS() {
        return this.s;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
