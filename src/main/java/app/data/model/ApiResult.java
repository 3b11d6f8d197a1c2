/*
 * Success depends on the code field alone: only 200 succeeds, so a response with no code (0)
 * counts as a failure.
 */
package app.data.model;

import app.dto.BaseResponse;

public class ApiResult extends BaseResponse {

    private int code;

    @Override
    public boolean isSuccess() {
        //如果服务器code为200，则为成功
        return code == 200;
    }

    public int getCode() {
        return code;
    }
}
