package com.lantalio.qinghu.toolslibary.http;

import com.lantalio.qinghu.toolslibary.http.request.FormHttpRequest;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.PostRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;

/**
 * Creates request builders. Each factory returns the builder typed as the caller's variable
 * (RequestBuilder or one of its subclasses); the object is the builder kind the name stands for.
 * A null method means GET without a body and POST with one.
 */
@SuppressWarnings("unchecked")
public final class RequestFactory {

    private RequestFactory() {
    }

    /**
     * The cast is unchecked, so assigning the result to a builder type the object is not fails
     * with ClassCastException. get, getRequest, createGet, createGetRequest and newGetBuilder all
     * build the same GET.
     */
    public static <B extends RequestBuilder> B get() {
        return (B) new GetRequest("GET");
    }

    public static <B extends RequestBuilder> B getRequest() {
        return (B) new GetRequest("GET");
    }

    public static <B extends RequestBuilder> B createGet() {
        return (B) new GetRequest("GET");
    }

    public static <B extends RequestBuilder> B createGetRequest() {
        return (B) new GetRequest("GET");
    }

    public static <B extends RequestBuilder> B newGetBuilder() {
        return (B) new GetRequest("GET");
    }

    /**
     * Method left null, so any param added turns this into a POST with a form body, not a GET with
     * a query.
     */
    public static <B extends RequestBuilder> B newBuilder() {
        return (B) new GetRequest(null);
    }

    /** Posts JSON set with content/body, or the form params and files added. */
    public static <B extends RequestBuilder> B post() {
        return (B) new FormHttpRequest("POST");
    }

    /**
     * postString and newPostBuilder send content/body as JSON; without it, params go out as a form
     * body.
     */
    public static <B extends RequestBuilder> B postString() {
        return (B) new PostRequest("POST");
    }

    public static <B extends RequestBuilder> B newPostBuilder() {
        return (B) new PostRequest("POST");
    }

    /**
     * PUT, with the same body rules as POST.
     */
    public static <B extends RequestBuilder> B newPutBuilder() {
        return (B) new PostRequest("PUT");
    }

    /**
     * The same builder as post(): a form body, multipart once addFile is used.
     */
    public static <B extends RequestBuilder> B postForm() {
        return (B) new FormHttpRequest("POST");
    }

    public static <B extends RequestBuilder> B form() {
        return (B) new FormHttpRequest("POST");
    }

    public static <B extends RequestBuilder> B formRequest() {
        return (B) new FormHttpRequest("POST");
    }

    public static <B extends RequestBuilder> B createForm() {
        return (B) new FormHttpRequest("POST");
    }

    public static <B extends RequestBuilder> B createFormRequest() {
        return (B) new FormHttpRequest("POST");
    }

    /**
     * postJson, paramsRequest and createParams take their JSON through setBody or setJsonBody.
     */
    public static <B extends RequestBuilder> B postJson() {
        return (B) new ParamsRequest("POST");
    }

    public static <B extends RequestBuilder> B paramsRequest() {
        return (B) new ParamsRequest("POST");
    }

    public static <B extends RequestBuilder> B createParams() {
        return (B) new ParamsRequest("POST");
    }

    /**
     * DELETE also carries a body (content if set, else the form params) and never puts params in
     * the query.
     */
    public static <B extends RequestBuilder> B newDeleteBuilder() {
        return (B) new ParamsRequest("DELETE");
    }

    /**
     * newRequest and create choose the method at build time, the same way as newBuilder.
     */
    public static <B extends RequestBuilder> B newRequest() {
        return (B) new ParamsRequest(null);
    }

    public static <B extends RequestBuilder> B create() {
        return (B) new ParamsRequest(null);
    }
}
