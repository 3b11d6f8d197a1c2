/*
 * Serializable holder of three strings, methodParam, methodType and methodUrl, with no checks.
 * With no declared serialVersionUID, adding or removing fields changes the default one, and older
 * serialized copies then fail to read.
 */
package app.dto;

import java.io.Serializable;

public class MethodInfo implements Serializable {
    private String methodParam;
    private String methodType;
    private String methodUrl;


    public String getMethodParam() {
        return methodParam;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getMethodUrl() {
        return methodUrl;
    }

    public void setMethodParam(String methodParam) {
        this.methodParam = methodParam;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setMethodUrl(String methodUrl) {
        this.methodUrl = methodUrl;
    }
}
