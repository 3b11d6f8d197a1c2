// Stand-in (not served by any registry) for JsBridge (com.github.lzyzsd.jsbridge): the answer
// channel a handler uses to reply to the page that called it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
