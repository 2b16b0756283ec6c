package com.telvalio.mtbbrary.net.basbean;

import java.io.Serializable;

/**
 * The book server's answer: a code (200 = ok), a message and the data of the call.
 */
public class BaseResultBean<T> implements Serializable {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Code 200 with data. */
    public boolean isDataNormal() {
        return code == CODE_OK && data != null;
    }

    /** Code 200; the data may be absent. */
    public boolean isCustomDataNormal() {
        return code == CODE_OK;
    }

    /** Any 2xx code, as the log calls answer. */
    public boolean isCustomLogDataNormal() {
        return code >= 200 && code < 300;
    }
}
