/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no registry here serves: sends an
 * answer back to the page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
