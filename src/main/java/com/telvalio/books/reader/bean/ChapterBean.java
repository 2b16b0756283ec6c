package com.telvalio.books.reader.bean;

import java.io.Serializable;

/**
 * One chapter as the book server lists it; content is only filled by the chapter text call.
 */
public class ChapterBean implements Serializable {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
