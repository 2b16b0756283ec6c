package com.telvalio.books.bean;

import java.io.Serializable;

/**
 * The update check's answer: r "2" offers an update, "3" forces it; t title, d description,
 * l the download link.
 */
public class UpdateBean implements Serializable {
    private String r;
    private String t;
    private String d;
    private String l;

    public String getR() {
        return r;
    }

    public String getT() {
        return t;
    }

    public String getD() {
        return d;
    }

    public String getL() {
        return l;
    }
}
