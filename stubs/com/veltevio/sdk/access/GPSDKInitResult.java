package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class GPSDKInitResult {
    public static final int GPInitErrorCodeNone = 0;
    public static final int GPInitErrorCodeConfig = 1;
    public int mInitErrCode;
}
