/*
 * Declares the configuration items the SDK adapter needs: an app id, server and client keys, and a
 * callback path. Each is an SdkParamItem made of a name, a default value, a description and flags.
 * The constructor passes fixed metadata to SdkParam, adds two support types and records
 * GuopanProxy's class name as the proxy class. GuopanProxy.initBase reads the app id and the
 * client key from here.
 */
package com.jalrimex.slot.sdks.guopan;

import com.jalrimex.slot.common.param.SdkParam;
import com.jalrimex.slot.common.param.SdkParamItem;

/**
 * 功能：果盘SDK参数
 */
public class GuopanParam extends SdkParam {
    /**
     * The capitalised field names stay as they are because the getters and setters below refer to
     * them directly.
     */
    private SdkParamItem AppId = new SdkParamItem("AppId", "",
            "应用编号,果盘后台或商务获取", true);
    private SdkParamItem ServerSecertKey = new SdkParamItem("ServerSecertKey",
            "", "服务端对应秘钥,果盘后台或商务获取", true);
    private SdkParamItem ClientSecertKey = new SdkParamItem("ClientSecertKey",
            "", "客户端对应秘钥,可通过果盘后台或商务获取", false);
    private SdkParamItem callback = new SdkParamItem("回调地址", "/order/guopanCallback", "请在果盘后台填写(域名+此地址)", true,
            true);

    public GuopanParam() {
        super(124, "果盘", "3.0.2.4", "3");
        addSupportType(2);
        addSupportType(1);
        // getName gives the fully qualified class name as a string, so the proxy is referred to by
        // name rather than by a class reference.
        this.setSdkProxyClass(GuopanProxy.class.getName());// 设置代理类名
    }

    public SdkParamItem getAppId() {
        return AppId;
    }

    public SdkParamItem getCallback() {
        return callback;
    }

    public SdkParamItem getClientSecertKey() {
        return ClientSecertKey;
    }

    public SdkParamItem getServerSecertKey() {
        return ServerSecertKey;
    }

    public void setAppId(SdkParamItem appId) {
        AppId = appId;
    }

    public void setCallback(SdkParamItem callback) {
        this.callback = callback;
    }

    public void setClientSecertKey(SdkParamItem clientSecertKey) {
        ClientSecertKey = clientSecertKey;
    }

    public void setServerSecertKey(SdkParamItem serverSecertKey) {
        ServerSecertKey = serverSecertKey;
    }
}
