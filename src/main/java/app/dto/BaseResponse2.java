/*
 * Plain holder for four string values (status, msg, extraData and session), each read and written
 * through its own getter and setter with no checks, so any of them may be null.
 */
package app.dto;

/**
 * ParaResponse and TabParaResponse extend this class, and each adds its own para field on top of
 * these four strings.
 */
public class BaseResponse2 {
    private String status;
    private String     msg;

    public String getExtraData() {
        return extraData;
    }

    private String     extraData;
    private String     session;

    public String getMsg() {
        return msg;
    }

    public String getSession() {
        return session;
    }

    public String getStatus() {
        return status;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
