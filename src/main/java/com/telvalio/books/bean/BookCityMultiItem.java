/*
 * Wraps one row of a multi-type list as a MultiItemEntity. The type passed to the constructor is
 * returned by getItemType and never changes. The row can carry a banner list, a BookBean and a
 * BookFourTitleBean, and any of them may stay null.
 */
package com.telvalio.books.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BookCityMultiItem implements MultiItemEntity {
    /**
     * Type codes 1 to 6 are each used once but are not declared in numeric order; for example,
     * ONECONTENT is 2 and FOURCONTENT is 3.
     */
    public static final int BANNER = 1;
    public static final int FOURCONTENT = 3;
    public static final int FOURTITLE = 4;
    public static final int ONECONTENT = 2;
    public static final int ONECONTENTSEARCH = 6;
    public static final int TWOTITLE = 5;
    private List<BookCity.Banner> bannerList;
    private BookBean bookbean;
    private BookFourTitleBean forTitleBean;
    private int itemType;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public List<BookCity.Banner> getBannerList() {
        return this.bannerList;
    }

    public BookBean getBookbean() {
        return this.bookbean;
    }

    public BookFourTitleBean getForTitleBean() {
        return this.forTitleBean;
    }

    public void setBannerList(List<BookCity.Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBookbean(BookBean bookbean) {
        this.bookbean = bookbean;
    }

    public void setForTitleBean(BookFourTitleBean forTitleBean) {
        this.forTitleBean = forTitleBean;
    }

    /**
     * itemType has no setter, so it is fixed at construction.
     */
    public BookCityMultiItem(int itemType) {
        this.itemType = itemType;
    }
}
