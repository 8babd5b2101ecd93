package com.obdatix.disciplehttp.response;

/**
 * The envelope every API answers with. A call succeeded when code is 4000; errCode/errMsg are
 * filled by some endpoints instead of code/msg.
 */
public class BaseResponse<T> {
    private Boolean success;
    private Integer code;
    private String msg;
    private T data;
    private Integer errCode;
    private String errMsg;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
