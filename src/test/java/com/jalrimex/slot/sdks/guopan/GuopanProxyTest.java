/*
 * Drives a Guopan proxy through login, pay and exit, and checks that an empty app id leaves login
 * unanswered. start() builds a fully set-up Robolectric activity and passes it with a GuopanParam
 * to SlotMgr, which returns the proxy. A Recorder is handed to each call and read right after the
 * call, so every answer is expected before the call returns. The object from
 * GPApiFactory.getGPApi() holds a paid flag and an exit code; the test sets them before the calls
 * that read them.
 */
package com.jalrimex.slot.sdks.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrimex.slot.common.entry.ServerPayInfo;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.veltevio.sdk.access.GPApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GuopanProxyTest {
    /** Keeps the last answer: the success value, or "fail:" and the reason. */
    static class Recorder implements ISlotCallback {
        /**
         * Stays null until a callback arrives, so null after a call means neither onSuccess nor
         * onFail ran.
         */
        Object answer;

        @Override
        public void onSuccess(Object result) {
            answer = result;
        }

        @Override
        public void onFail(String reason) {
            // The prefix lets the assertions tell a failure from a success string with startsWith.
            answer = "fail:" + reason;
        }
    }

    /**
     * Only the app id varies between tests; the key is fixed, and the cast expects SlotMgr to hand
     * back a GuopanProxy for a GuopanParam.
     */
    private static GuopanProxy start(String appId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuopanParam param = new GuopanParam();
        param.getAppId().setValue(appId);
        param.getClientSecertKey().setValue("key");
        return (GuopanProxy) SlotMgr.getInstance().start(activity, param);
    }

    @Test
    public void loginPayAndExitThroughTheStart() throws Exception {
        GuopanProxy proxy = start("app");
        Recorder login = new Recorder();
        proxy.login(login);
        assertTrue(((String) login.answer).length() > 0);
        assertFalse(((String) login.answer).startsWith("fail:"));

        ServerPayInfo order = new ServerPayInfo();
        order.setOrderId("order-1");
        order.setProductName("gems");
        order.setAmount(6);
        Recorder pay = new Recorder();
        // With the flag false the pay must fail; the same Recorder is reused, so the second pay
        // overwrites the first answer.
        GPApiFactory.getGPApi().setPaid(false);
        proxy.pay(order, pay);
        assertTrue(((String) pay.answer).startsWith("fail:"));
        GPApiFactory.getGPApi().setPaid(true);
        proxy.pay(order, pay);
        // The flag is reset before the assertion, so the shared object is left unpaid even if the
        // assertion fails.
        GPApiFactory.getGPApi().setPaid(false);
        assertEquals("order-1", pay.answer);

        // With exit code 7, onExit must return true, leave the SlotMgr context activity running,
        // and write a log under tag "slot" with the expected text.
        GPApiFactory.getGPApi().setExitCode(7);
        assertTrue(proxy.onExit());
        assertFalse(SlotMgr.getInstance().getCtx().isFinishing());
        assertTrue(ShadowLog.getLogsForTag("slot").stream().anyMatch(log -> log.msg.contains("关闭退出弹框")));
    }

    @Test
    public void emptyAppIdFailsInitAndRefusesLogin() throws Exception {
        GuopanProxy proxy = start("");
        Recorder login = new Recorder();
        proxy.login(login);
        assertNull(login.answer);
    }
}
