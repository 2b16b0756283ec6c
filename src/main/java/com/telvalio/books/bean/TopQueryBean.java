/*
 * Extends BaseResultBean with a query string and two string lists, keyword and topquery, each null
 * until set.
 */
package com.telvalio.books.bean;

import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class TopQueryBean extends BaseResultBean implements Serializable {
    /**
     * The lists are returned as stored, so a caller that edits one changes this bean's contents.
     */
    private List<String> keyword;
    private String query;
    private List<String> topquery;

    public List<String> getKeyword() {
        return this.keyword;
    }

    public String getQuery() {
        return this.query;
    }

    public List<String> getTopquery() {
        return this.topquery;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTopquery(List<String> topquery) {
        this.topquery = topquery;
    }
}
