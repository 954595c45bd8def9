/*
 * Holds one typed parameter object and leaves lifecycle, exit, role submission and parameter-class
 * lookup to subclasses. The param stays null until setParam is called, so it must be set before
 * initBase. SlotMgr.start calls them in that order.
 */
package com.jalrimex.slot.common.base;

import com.jalrimex.slot.common.entry.GameInfo;
import com.jalrimex.slot.common.param.SdkParam;

/**
 * Base of a channel adapter: holds its parameters; SlotMgr's start runs initBase.
 */
public abstract class SlotSdkBase<P extends SdkParam> {
    private P param;

    public P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }

    public abstract void initBase();

    public abstract boolean onExit();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void submitGameInfo(GameInfo gameInfo);

    public abstract boolean supportSubmitGameInfo();

    public abstract Class<P> getParamClass();
}
