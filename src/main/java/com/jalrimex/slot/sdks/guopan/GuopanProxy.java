/*
 * Connects the GP SDK to the slot framework's login and pay interfaces. initBase starts SDK
 * initialisation with the app id and client key from GuopanParam. mInitObsv then records the
 * outcome in mIsInitSuc, and login checks that flag. login and pay store the caller's callback in
 * a field, and the matching observer later forwards the SDK result to it, so each new call
 * replaces the stored callback. onExit opens the SDK exit dialog, and mExitObsv finishes the
 * activity and ends the process when the exit result says so. logout, submitGameInfo, onPause and
 * onResume do nothing.
 */
package com.jalrimex.slot.sdks.guopan;

import android.content.Intent;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.jalrimex.slot.common.base.SlotSdkBase;
import com.jalrimex.slot.common.entry.GameInfo;
import com.jalrimex.slot.common.entry.ServerPayInfo;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.face.ISlotLogin;
import com.jalrimex.slot.common.face.ISlotPay;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.jalrimex.slot.common.utils.SLog;

import java.util.Map;

public class GuopanProxy extends SlotSdkBase<GuopanParam> implements ISlotLogin,
        ISlotPay {

    /**
     * Stays false until the init observer reports the no-error code; any other code also leaves it
     * false.
     */
    private boolean mIsInitSuc = false;

    /**
     * Holds only the most recent login callback; a result that arrives after a later login call
     * goes to the newer callback.
     */
    private ISlotCallback loginCallback;

    private ISlotCallback payCallback;

    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            mIsInitSuc = result.mInitErrCode == GPSDKInitResult.GPInitErrorCodeNone;
            SLog.i("初始化回调:" + (mIsInitSuc ? "成功" : "失败,错误码 " + result.mInitErrCode));
        }
    };

    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult userResult) {
            // A user result that arrives before any login call has stored a callback is dropped.
            if (loginCallback == null) {
                return;
            }
            if (userResult.mErrCode == GPUserResult.USER_RESULT_LOGIN_SUCC) {
                // On success the caller receives the SDK's user id; on any other code it receives
                // a message with that code.
                loginCallback.onSuccess(userResult.mUserId);
            } else {
                loginCallback.onFail("登录失败,错误码 " + userResult.mErrCode);
            }
        }
    };

    private IGPPayObsv mPayObsv = new IGPPayObsv() {

        @Override
        public void onPayFinish(GPPayResult payResult) {
            if (payCallback == null) {
                return;
            }
            if (payResult.mErrCode == GPPayResult.GPSDKPayResultCodeSucc) {
                // On success the caller receives the item id from the SDK result, not the order id
                // that was sent.
                payCallback.onSuccess(payResult.mItemId);
            } else {
                payCallback.onFail("支付未完成,错误码 " + payResult.mErrCode);
            }
        }
    };

    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Only code 1 leads to exit; codes 6 and 7 only log, and any other code is ignored.
            switch (exitResult.mResultCode) {
                // 调用退出弹框失败
                case 6:
                    SLog.i("退出回调:调用退出弹框失败");
                    break;
                // 调用退出游戏
                case 1:
                    SLog.i("退出回调:调用退出游戏，请执行退出逻辑");

                    // 结束界面并退出游戏
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // finish followed by System.exit(0) ends the process, so nothing after this
                    // point runs.
                    SlotMgr.getInstance().getCtx().finish();
                    System.exit(0);
                    break;
                // 调用关闭退出弹框
                case 7:
                    SLog.i("退出回调:调用关闭退出弹框");
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public boolean checkCanPay() {
        // Payment is never blocked at this level.
        return true;
    }

    @Override
    public void initBase() {
        // 初始化SDK
        GPApiFactory.getGPApi().initSdk(SlotMgr.getInstance().getCtx(),
                getParam().getAppId().getValue(),
                getParam().getClientSecertKey().getValue(), mInitObsv);
    }

    @Override
    public void logout() {

    }

    @Override
    public boolean onExit() {
        // 调用退出弹框
        GPApiFactory.getGPApi().exit(mExitObsv);
        // Returns as soon as the dialog is requested; the actual exit decision arrives later
        // through mExitObsv.
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Hands the order to the SDK; the result reaches payCallback through mPayObsv.
     */
    @Override
    public void pay(ServerPayInfo payInfo, ISlotCallback payCallback) {
        // Replaced before buy, so a pay that is still pending no longer reports to its earlier
        // callback.
        this.payCallback = payCallback;
        GPSDKGamePayment payment = new GPSDKGamePayment();
        // The order id, product name and amount are copied into the SDK payment unchanged.
        payment.mSerialNumber = payInfo.getOrderId();
        payment.mItemName = payInfo.getProductName();
        payment.mAmount = payInfo.getAmount();
        GPApiFactory.getGPApi().buy(payment, mPayObsv);
    }

    @Override
    public Map<String, String> prePayOtherParam() {
        // This SDK adds no extra pre-pay parameters.
        return null;
    }

    @Override
    public void submitGameInfo(GameInfo gameInfo) {

    }

    @Override
    public boolean supportSubmitGameInfo() {
        return false;
    }

    @Override
    public void login(ISlotCallback callback) {
        // Stored even when init has not succeeded; in that case the call below only logs and the
        // callback is not invoked.
        this.loginCallback = callback;
        // 拉取登陆界面
        if (mIsInitSuc) {
            GPApiFactory.getGPApi().login(SlotMgr.getInstance().getCtx(),
                    mUserObsv);
        } else {
            SLog.i("请在初始化成功后再调用登录");
        }
    }

    @Override
    public boolean supportLogout() {
        return false;
    }

    @Override
    public Class<GuopanParam> getParamClass() {
        // Tells SlotSdkBase which parameter type getParam returns.
        return GuopanParam.class;
    }

}
