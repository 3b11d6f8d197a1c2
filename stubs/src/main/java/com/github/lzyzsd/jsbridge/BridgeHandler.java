// Stand-in (not served by any registry) for JsBridge (com.github.lzyzsd.jsbridge): a named
// handler the app registers for the page to call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
