/*
 * Holds one book as it appears in lists, with plain getters and setters and no validation or
 * derived values. Every field is a String except hotPos, so an unset field reads as null, or as 0
 * for hotPos. BookCity, BookListBean, SearchResultBean and BookCityMultiItem all carry instances
 * of it, and it is Serializable so those containers can be serialized whole.
 */
package com.telvalio.books.bean;

import java.io.Serializable;

public class BookBean implements Serializable {
    private String author;
    private String bid;
    private String cateid;
    private String catename;
    private String description;
    private String hot;
    /**
     * The only int field, so it reads 0 rather than null when never set.
     */
    private int hotPos;
    /**
     * Kept as raw text. BookDetailBean tests its own isserial against "1", but this class applies
     * no such check.
     */
    private String isserial;
    private String pos_id;
    private String thumb;
    private String title;
    /**
     * wordcount and wordount_str are stored independently, and nothing here derives one from the
     * other.
     */
    private String wordcount;
    private String wordount_str;

    public String getAuthor() {
        return this.author;
    }

    public String getBid() {
        return this.bid;
    }

    public String getCateid() {
        return this.cateid;
    }

    public String getCatename() {
        return this.catename;
    }

    public String getDescription() {
        return this.description;
    }

    public String getHot() {
        return this.hot;
    }

    public int getHotPos() {
        return this.hotPos;
    }

    public String getIsserial() {
        return this.isserial;
    }

    public String getPos_id() {
        return this.pos_id;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWordcount() {
        return this.wordcount;
    }

    public String getWordount_str() {
        return this.wordount_str;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setHotPos(int hotPos) {
        this.hotPos = hotPos;
    }

    public void setIsserial(String isserial) {
        this.isserial = isserial;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWordcount(String wordcount) {
        this.wordcount = wordcount;
    }

    public void setWordount_str(String wordount_str) {
        this.wordount_str = wordount_str;
    }
}
