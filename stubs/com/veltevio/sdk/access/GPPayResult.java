package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class GPPayResult {
    public static final int GPSDKPayResultCodeSucc = 0;
    public static final int GPSDKPayResultCodePayBackground = 1;
    public int mErrCode;
    public String mItemId;
}
