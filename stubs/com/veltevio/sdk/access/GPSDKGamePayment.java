package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class GPSDKGamePayment {
    public String mSerialNumber;
    public String mItemName;
    public float mAmount;
}
