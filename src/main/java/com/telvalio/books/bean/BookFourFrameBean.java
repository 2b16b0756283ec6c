package com.telvalio.books.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section ("frame") of the book city answer: its name, title, layout type and books.
 */
public class BookFourFrameBean implements Serializable {
    private String name;
    private String title;
    private String type;
    private List<BookBean> books;

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public List<BookBean> getBooks() {
        return this.books;
    }
}
