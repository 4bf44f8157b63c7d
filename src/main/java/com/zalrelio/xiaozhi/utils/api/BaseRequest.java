/*
 * Mutable bean with one getter and setter pair per field, which is what a serialiser reads and
 * writes; it holds no logic and checks nothing.
 */
package com.zalrelio.xiaozhi.utils.api;

/**
 * Request wrapper serialised by fastjson: token, encryptionType (1 MD5, 2 AES) and data.
 */
public class BaseRequest {
    private String token;
    /**
     * Stays 0 until setEncryptionType is called; only 1 and 2 have a meaning named above.
     */
    private int encryptionType;
    /**
     * Typed as Object, so any payload the serialiser can handle fits here.
     */
    private Object data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
