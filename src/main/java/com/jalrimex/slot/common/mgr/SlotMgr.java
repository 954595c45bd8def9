package com.jalrimex.slot.common.mgr;

import android.app.Activity;

import com.jalrimex.slot.common.base.SlotSdkBase;
import com.jalrimex.slot.common.param.SdkParam;

/**
 * Starts the adapter that a channel's parameters name and keeps the game's Activity.
 */
public class SlotMgr {
    private static final SlotMgr instance = new SlotMgr();
    private Activity ctx;

    public static SlotMgr getInstance() {
        return instance;
    }

    public Activity getCtx() {
        return ctx;
    }

    /**
     * Creates the adapter named by the param's proxy class, gives it the param and runs initBase.
     */
    public SlotSdkBase start(Activity activity, SdkParam param) throws ReflectiveOperationException {
        this.ctx = activity;
        SlotSdkBase sdk = (SlotSdkBase) Class.forName(param.getSdkProxyClass()).getDeclaredConstructor().newInstance();
        sdk.setParam(param);
        sdk.initBase();
        return sdk;
    }
}
