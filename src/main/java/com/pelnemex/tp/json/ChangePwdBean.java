/*
 * Account-server answer carrying JsonBase's code and message plus a token.
 */
package com.pelnemex.tp.json;

public class ChangePwdBean extends JsonBase {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
