package com.telvalio.books.bean;

import java.io.Serializable;

/**
 * Holds a code string and two boolean flags. isSelect is explicitly initialized to false, which is
 * also Java's default and the starting value of isnew.
 */
public class SmsBean implements Serializable {
    private String code;
    private boolean isnew;
    private boolean isSelect = false;

    public String getCode() {
        return this.code;
    }

    /**
     * Named isIsnew because the field itself is already called isnew.
     */
    public boolean isIsnew() {
        return this.isnew;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
