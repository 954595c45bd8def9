package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class GPUserResult {
    public static final int USER_RESULT_LOGIN_SUCC = 0;
    public static final int USER_RESULT_LOGIN_FAIL = 1;
    public int mErrCode;
    public String mUserId;
    public String mUserName;
}
