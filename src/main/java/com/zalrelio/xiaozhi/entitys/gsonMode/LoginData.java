package com.zalrelio.xiaozhi.entitys.gsonMode;

/**
 * login/thirdLogin reply: the session's AES key and token. Empty, it is the request body {}.
 */
public class LoginData {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
