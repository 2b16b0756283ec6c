/*
 * Holds a group name and its list of Cate entries. Cate, a static nested Serializable class,
 * describes one category with an id, a name, a description, a count and three thumbnail strings.
 * The list is stored by reference and is null until set.
 */
package com.telvalio.books.bean;

import java.io.Serializable;
import java.util.List;

public class SortBean implements Serializable {
    /**
     * The setter keeps the caller's list, so later edits to it show through getCate.
     */
    private List<Cate> cate;
    private String groupname;

    public List<Cate> getCate() {
        return this.cate;
    }

    public String getGroupname() {
        return this.groupname;
    }

    public void setCate(List<Cate> cate) {
        this.cate = cate;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Static nested, so Cate objects can be serialized without an enclosing SortBean.
     */
    public static class Cate implements Serializable {
        private String cid;
        private String desc;
        private String extend_thumb1;
        private String extend_thumb2;
        private String name;
        /**
         * num is held as a String, so any numeric use needs the caller to parse it.
         */
        private String num;
        private String thumb;

        public String getCid() {
            return this.cid;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getExtend_thumb1() {
            return this.extend_thumb1;
        }

        public String getExtend_thumb2() {
            return this.extend_thumb2;
        }

        public String getName() {
            return this.name;
        }

        public String getNum() {
            return this.num;
        }

        public String getThumb() {
            return this.thumb;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtend_thumb1(String extend_thumb1) {
            this.extend_thumb1 = extend_thumb1;
        }

        public void setExtend_thumb2(String extend_thumb2) {
            this.extend_thumb2 = extend_thumb2;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
