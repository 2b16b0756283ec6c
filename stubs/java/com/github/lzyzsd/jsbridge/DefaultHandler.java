/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no registry here serves: the handler
 * for messages nothing else takes; it answers each with an empty text.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
