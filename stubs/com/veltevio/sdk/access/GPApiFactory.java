package com.veltevio.sdk.access;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class GPApiFactory {
    private static final IGPApi api = new IGPApi();

    public static IGPApi getGPApi() {
        return api;
    }
}
