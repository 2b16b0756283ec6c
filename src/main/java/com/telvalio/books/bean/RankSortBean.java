/*
 * Holds one entry with an id, a title and a position, plus two boolean flags, isMale and isSelect,
 * which start false. All members are plain getters and setters with no checks.
 */
package com.telvalio.books.bean;

import java.io.Serializable;

public class RankSortBean implements Serializable {
    private String id;
    private boolean isMale;
    private boolean isSelect;
    private int pos;
    private String title;

    public String getId() {
        return this.id;
    }

    public int getPos() {
        return this.pos;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isMale() {
        return this.isMale;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setter names drop the is prefix (setMale, setSelect) while the getters keep it, which
     * follows the usual JavaBean boolean naming.
     */
    public void setMale(boolean isMale) {
        this.isMale = isMale;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
