package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
