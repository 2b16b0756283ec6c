/*
 * Extends BaseResultBean with a list of BookBean, so the inherited result fields and the list
 * arrive in one object.
 */
package com.telvalio.books.bean;

import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean extends BaseResultBean implements Serializable {
    private List<BookBean> search;

    public List<BookBean> getSearch() {
        return this.search;
    }

    public void setSearch(List<BookBean> search) {
        this.search = search;
    }
}
