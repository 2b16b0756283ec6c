package com.telvalio.books.reader.bean;

/**
 * Reading progress of one book, kept by bookshelf.BookshelfManager and backed up as JSON.
 * progress is the read fraction (0..1) as a string; chapter and pagePos say where reading stopped.
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;
    private String progress;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
