package com.zalrelio.xiaozhi.entitys;

/**
 * Reply envelope: resultCode "0" is success. data is an object, an array or an AES string.
 */
public class JsonResultCode {
    private String resultCode;
    private String msg;
    private Object data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
