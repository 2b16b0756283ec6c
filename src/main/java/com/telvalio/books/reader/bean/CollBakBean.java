/*
 * A plain holder of six string fields, each with a getter and a setter. Nothing is checked or
 * defaulted, so any field that is never set stays null.
 */
package com.telvalio.books.reader.bean;

/**
 * A shelf book as written to the backup file (MainActivity.saveBakData) and read back by the guide.
 */
public class CollBakBean {
    private String title;
    private String author;
    private String bid;
    private String description;
    private String thumb;
    /**
     * Kept as a string exactly as given; this class does not parse it or check it against
     * anything.
     */
    private String lastReadChapter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLastReadChapter() {
        return lastReadChapter;
    }

    public void setLastReadChapter(String lastReadChapter) {
        this.lastReadChapter = lastReadChapter;
    }
}
