/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no registry here serves: handles a
 * message a page sends and answers through the function.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
