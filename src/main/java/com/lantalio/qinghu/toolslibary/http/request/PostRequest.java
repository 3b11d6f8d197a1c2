package com.lantalio.qinghu.toolslibary.http.request;

/** Builder for a request that sends a JSON string body. */
public class PostRequest extends GetRequest {

    public PostRequest(String method) {
        super(method);
    }

    /**
     * content and body are the same; any non-null string takes the place of params and files in
     * the body.
     */
    public void content(String content) {
        this.content = content;
    }

    public void body(String content) {
        this.content = content;
    }
}
