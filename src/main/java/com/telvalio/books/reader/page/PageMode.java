package com.telvalio.books.reader.page;

/**
 * How PageView turns a page. The order is the one ReaderConfig stores.
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, SCROLL, NONE
}
