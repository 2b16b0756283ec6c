/*
 * Pairs a list of BookBean with an int total that is set separately, so total need not equal
 * books.size().
 */
package com.telvalio.books.bean;

import java.io.Serializable;
import java.util.List;

public class BookListBean implements Serializable {
    private List<BookBean> books;
    private int total;

    public List<BookBean> getBooks() {
        return this.books;
    }

    public int getTotal() {
        return this.total;
    }

    public void setBooks(List<BookBean> books) {
        this.books = books;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
