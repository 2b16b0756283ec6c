/*
 * A plain holder for a shelf book: every field is a string except the hasCp flag. The getters and
 * setters store and return values unchanged, with no checks, so unset fields stay null. Only hasCp
 * is left out of Java serialization.
 */
package com.telvalio.books.reader.bean;

import java.io.Serializable;

/**
 * A book on the shelf, kept by bookshelf.BookshelfManager. _id is the server's bid; lastRead
 * ("yyyy-MM-dd'T'HH:mm:ss") orders the shelf; hasCp is the edit-mode selection and is not stored.
 */
public class CollBookBean implements Serializable {
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String lastReadChapter;
    private String lastChapter;
    private String updated;
    /**
     * With this fixed-width format, most significant part first, comparing two strings character
     * by character gives the same order as comparing the times they stand for.
     */
    private String lastRead;
    /**
     * transient, so a copy that passes through Java serialization comes back with hasCp false, and
     * an edit-mode selection does not survive that trip.
     */
    private transient boolean hasCp;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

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

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLastReadChapter() {
        return lastReadChapter;
    }

    public void setLastReadChapter(String lastReadChapter) {
        this.lastReadChapter = lastReadChapter;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * Pure in-memory selection state; it is not part of what gets serialized.
     */
    public boolean isHasCp() {
        return hasCp;
    }

    public void setHasCp(boolean hasCp) {
        this.hasCp = hasCp;
    }
}
