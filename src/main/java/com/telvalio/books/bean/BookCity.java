/*
 * Groups three lists: banners, BookFourFrameBean frames and recommended BookBean items. Each list
 * is null until its setter runs. Banner, a static nested class, holds one banner's id, tab, click
 * type, click URL, picture URL and title, all as strings. BookCityMultiItem carries a list of
 * these banners.
 */
package com.telvalio.books.bean;

import java.io.Serializable;
import java.util.List;

public class BookCity implements Serializable {
    /**
     * Setters store the caller's list reference without copying it, so later edits to that list
     * show through the getter.
     */
    private List<Banner> banner;
    private List<BookFourFrameBean> frame;
    private List<BookBean> recommend;

    public List<Banner> getBanner() {
        return this.banner;
    }

    public List<BookFourFrameBean> getFrame() {
        return this.frame;
    }

    public List<BookBean> getRecommend() {
        return this.recommend;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setFrame(List<BookFourFrameBean> frame) {
        this.frame = frame;
    }

    public void setRecommend(List<BookBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Static nested, so a Banner can be built and serialized without a BookCity instance. It is
     * Serializable on its own because BookCity's list holds it.
     */
    public static class Banner implements Serializable {
        private String banner_id;
        private String banner_tab;
        /**
         * click_type and click_url are kept as raw strings, and this class does not interpret
         * them.
         */
        private String click_type;
        private String click_url;
        private String pic_url;
        private String title;

        public String getBanner_id() {
            return this.banner_id;
        }

        public String getBanner_tab() {
            return this.banner_tab;
        }

        public String getClick_type() {
            return this.click_type;
        }

        public String getClick_url() {
            return this.click_url;
        }

        public String getPic_url() {
            return this.pic_url;
        }

        public String getTitle() {
            return this.title;
        }

        public void setBanner_id(String banner_id) {
            this.banner_id = banner_id;
        }

        public void setBanner_tab(String banner_tab) {
            this.banner_tab = banner_tab;
        }

        public void setClick_type(String click_type) {
            this.click_type = click_type;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
