package com.telvalio.books.bean;

/**
 * Header row of a book city section: its title, the "more" text (desc) and where "more" leads
 * (name, or the category of the section's first book).
 */
public class BookFourTitleBean {
    private String name;
    private String title;
    private String desc;
    private String cateid;
    private String catename;

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getCateid() {
        return this.cateid;
    }

    public String getCatename() {
        return this.catename;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
