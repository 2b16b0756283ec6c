package com.telvalio.books.bean;

import cn.wzbos.android.widget.linked.IPickerData;

/**
 * One choice of a list filter: the value sent to the server (id, "" for no filter) and its label.
 */
public class MyPickerBean implements IPickerData {
    private final String id;
    private String name;

    public MyPickerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
