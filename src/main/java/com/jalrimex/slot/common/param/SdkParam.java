package com.jalrimex.slot.common.param;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel SDK's parameters: its id, name, version, the login and pay types it supports and the
 * adapter class that SlotMgr creates for it.
 */
public class SdkParam {
    private final int sdkId;
    private final String sdkName;
    private final String sdkVersion;
    private final String sdkType;
    private final List<Integer> supportTypes = new ArrayList<Integer>();
    private String sdkProxyClass;

    public SdkParam(int sdkId, String sdkName, String sdkVersion, String sdkType) {
        this.sdkId = sdkId;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.sdkType = sdkType;
    }

    public void addSupportType(int type) {
        supportTypes.add(type);
    }

    public String getSdkProxyClass() {
        return sdkProxyClass;
    }

    public void setSdkProxyClass(String sdkProxyClass) {
        this.sdkProxyClass = sdkProxyClass;
    }
}
