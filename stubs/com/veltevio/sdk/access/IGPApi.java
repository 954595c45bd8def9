package com.veltevio.sdk.access;

import android.content.Context;

/*
 * Stand-in for the channel SDK access API (sign-in and billing service), which cannot be had here.
 */
public class IGPApi {
    private boolean inited;
    private boolean paid;
    private int exitCode = 7;

    /** Succeeds only with a non-empty app id and key. */
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        inited = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = inited ? GPSDKInitResult.GPInitErrorCodeNone : GPSDKInitResult.GPInitErrorCodeConfig;
        obsv.onInitFinish(result);
    }

    /** Answers a user it makes, only after a successful init. */
    public void login(Context context, IGPUserObsv obsv) {
        GPUserResult result = new GPUserResult();
        result.mErrCode = inited ? GPUserResult.USER_RESULT_LOGIN_SUCC : GPUserResult.USER_RESULT_LOGIN_FAIL;
        if (inited) {
            result.mUserId = java.util.UUID.randomUUID().toString();
            result.mUserName = "user_" + result.mUserId.substring(0, 8);
        }
        obsv.onFinish(result);
    }

    /** Answers unpaid unless a test has called setPaid(true). */
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        GPPayResult result = new GPPayResult();
        result.mErrCode = paid ? GPPayResult.GPSDKPayResultCodeSucc : GPPayResult.GPSDKPayResultCodePayBackground;
        result.mItemId = payment.mSerialNumber;
        obsv.onPayFinish(result);
    }

    public void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = exitCode;
        obsv.onExitFinish(result);
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }
}
