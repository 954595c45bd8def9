/*
 * Account-server answer with JsonBase's code and message plus a codeType string.
 */
package com.pelnemex.tp.json;

public class IdentifyingCodeRes extends JsonBase {
    private String codeType;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
