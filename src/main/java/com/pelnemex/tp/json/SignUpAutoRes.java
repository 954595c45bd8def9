/*
 * Account-server answer with JsonBase's code and message plus a user name.
 */
package com.pelnemex.tp.json;

public class SignUpAutoRes extends JsonBase {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
