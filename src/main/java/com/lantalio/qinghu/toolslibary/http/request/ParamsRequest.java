package com.lantalio.qinghu.toolslibary.http.request;

/** Builder whose body is an encoded JSON string; without one it is sent as GET when no method is set. */
public class ParamsRequest extends FormHttpRequest {

    public ParamsRequest(String method) {
        super(method);
    }

    /**
     * setBody and setJsonBody are the same; once either is set, params and files are not sent.
     */
    public void setBody(String json) {
        this.content = json;
    }

    public void setJsonBody(String json) {
        this.content = json;
    }
}
