/*
 * Holds one book's detail fields and turns them into a CollBookBean. getCollBookBean builds that
 * bean once through createCollBookBean and caches it, so setters called afterwards do not reach
 * the cached copy. updated is stored in seconds, and getUpdated multiplies it by 1000 to give the
 * milliseconds that createCollBookBean passes to ReaderUtils.formatTimeAgo and
 * TimeUtils.formatDate. Which last-chapter label is used depends on whether isserial equals "1".
 */
package com.telvalio.books.bean;

import com.telvalio.books.reader.TextConvertUtils;
import com.telvalio.books.reader.bean.CollBookBean;
import com.telvalio.mtbbrary.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

import app.util.ReaderUtils;

public class BookDetailBean implements Serializable {
    private String author;
    private String bid;
    private String catename;
    private String click;
    private CollBookBean collBookBean;
    private String description;
    private String isserial;
    private String lastchapter;
    private String lastchaptertitle;
    private String thumb;
    private String title;
    private long updated;
    private String wordcount;

    public CollBookBean createCollBookBean() {
        CollBookBean collBookBean = new CollBookBean();
        // bid becomes the new bean's _id. description and thumb are read from the fields directly,
        // while title and author go through getters that return the same fields.
        collBookBean.set_id(this.bid);
        collBookBean.setTitle(getTitle());
        collBookBean.setAuthor(getAuthor());
        collBookBean.setShortIntro(this.description);
        collBookBean.setCover(this.thumb);
        // Throws NullPointerException when isserial was never set. Any other value, including "0",
        // takes the else branch.
        if (getIsserial().equals("1")) {
            // The text is the relative time, a middle dot, a fixed label and the last chapter
            // title. For example, a stored updated of 1700000000 is formatted as 1700000000000 ms.
            collBookBean.setLastChapter(ReaderUtils.formatTimeAgo(getUpdated()) + "·更新至" + getLastchaptertitle());
        } else {
            collBookBean.setLastChapter(ReaderUtils.formatTimeAgo(getUpdated()) + "·完结至" + getLastchaptertitle());
        }
        collBookBean.setUpdated(TimeUtils.formatDate(new Date(getUpdated())));
        // lastRead is stamped with the build time in the pattern yyyy-MM-dd'T'HH:mm:ss, so a
        // cached bean keeps the time of its first build.
        collBookBean.setLastRead(TextConvertUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        return collBookBean;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBid() {
        return this.bid;
    }

    public String getCatename() {
        return this.catename;
    }

    public String getClick() {
        return this.click;
    }

    public CollBookBean getCollBookBean() {
        // Built on the first call only, and every later call returns the same object.
        if (this.collBookBean == null) {
            this.collBookBean = createCollBookBean();
        }
        return this.collBookBean;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIsserial() {
        return this.isserial;
    }

    public String getLastchapter() {
        return this.lastchapter;
    }

    public String getLastchaptertitle() {
        return this.lastchaptertitle;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdated() {
        // Turns stored seconds into milliseconds; the multiplication is done in long, so it does
        // not overflow int.
        return this.updated * 1000;
    }

    public String getWordcount() {
        return this.wordcount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsserial(String isserial) {
        this.isserial = isserial;
    }

    public void setLastchapter(String lastchapter) {
        this.lastchapter = lastchapter;
    }

    public void setLastchaptertitle(String lastchaptertitle) {
        this.lastchaptertitle = lastchaptertitle;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(long updated) {
        // Expects seconds, the unit that getUpdated multiplies by 1000. Passing milliseconds would
        // push the date a thousandfold later.
        this.updated = updated;
    }

    public void setWordcount(String wordcount) {
        this.wordcount = wordcount;
    }
}
