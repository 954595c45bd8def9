/*
 * Runs each AsyncTaskProxy request against a local AccountServer, whose URL is published once
 * under the "tp.server" system property, and checks the message each request posts back. The
 * handler overrides sendMessageAtTime, so sent messages go into a blocking queue instead of being
 * dispatched. answer() waits for the next message and checks its what code. The server is shared
 * by all tests and keeps the last path and form it received. Assertions read these to see what the
 * client sent, such as the MD5 of a password rather than the password itself.
 */
package com.pelnemex.tp.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnemex.tp.constant.TpMsgConst;
import com.pelnemex.tp.entry.UserPayInfo;
import com.pelnemex.tp.json.ChangePwdBean;
import com.pelnemex.tp.json.IdentifyingCodeRes;
import com.pelnemex.tp.json.JsonBase;
import com.pelnemex.tp.json.SignUpAutoRes;
import com.pelnemex.tp.mgr.helper.LoginHelper;
import com.pelnemex.tp.stub.AccountServer;
import com.pelnemex.tp.utils.Md5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskProxyTest implements TpMsgConst {
    /**
     * Static because it is started once for the class; noServerGivesAnEmptyAnswer stops it and
     * starts a new one on the same port.
     */
    private static AccountServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * poll on this queue lets the test thread wait until a request posts its answer.
     */
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    /** The caller's handler; it keeps each message the requests send it. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // On Android, sendMessage and sendMessageDelayed end in sendMessageAtTime, so this
            // catches them; returning the offer result means the message is queued and never
            // handled.
            return messages.offer(msg);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("tp.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits at most 10 seconds, so a missing answer fails with "no message" instead of hanging.
     * Messages are taken in order, so each call is made right after starting its request. The
     * slots in the Object[] differ by request.
     */
    private Object[] answer(int what) throws InterruptedException {
        Message msg = messages.poll(10, TimeUnit.SECONDS);
        assertNotNull("no message", msg);
        assertEquals(what, msg.what);
        return (Object[]) msg.obj;
    }

    @Test
    public void registerJobsAnswerTheNewUser() throws Exception {
        AsyncTaskProxy.registerAsyncTask("amy", "pw", "1", "1234", handler);
        Object[] obj = answer(MSG_WHAT_0X08);
        // Slot 0 holds the parsed response and slot 1 echoes the plain password, while the
        // server's form holds only its MD5.
        assertEquals("amy", ((SignUpAutoRes) obj[0]).getUserName());
        assertEquals("pw", obj[1]);
        assertEquals(Md5Util.getmd5("pw"), server.getLastForm().get("userPwd"));

        AsyncTaskProxy.registerCommonAsyncTask("bob", "pw", "ch", handler);
        assertEquals("bob", ((SignUpAutoRes) answer(MSG_WHAT_0X1a)[0]).getUserName());

        // Auto registration sends the device code under the form key "deviceCode".
        AsyncTaskProxy.registerAutoAsyncTask("device-1", "x", handler);
        assertEquals(0, ((SignUpAutoRes) answer(MSG_WHAT_0X03)[0]).getCode());
        assertEquals("device-1", server.getLastForm().get("deviceCode"));
    }

    @Test
    public void emptyUserNameComesBackAsTheServersRefusal() throws Exception {
        // An empty user name still reaches the server, and its refusal comes back as code 1 with
        // the message, under the same what code as a success.
        AsyncTaskProxy.registerAsyncTask("", "pw", "1", "1234", handler);
        SignUpAutoRes res = (SignUpAutoRes) answer(MSG_WHAT_0X08)[0];
        assertEquals(1, res.getCode());
        assertEquals("userName is empty", res.getMsg());
    }

    @Test
    public void loginVisitorAndSdkParams() throws Exception {
        // Slot 0 is the JSON form sent, with the hashed password; the login type 2 and "game" come
        // back unchanged in slots 2 and 3.
        AsyncTaskProxy.loginAsyncTask("amy", "pw", 2, handler, "game");
        Object[] obj = answer(MSG_WHAT_0X02);
        assertEquals(Md5Util.getmd5("pw"), ((JSONObject) obj[0]).getString("userPwd"));
        assertEquals(2, obj[2]);
        assertEquals("game", obj[3]);

        // VisitorLogin runs synchronously and returns the response as a JSON string.
        assertEquals("tok", JSON.parseObject(LoginHelper.VisitorLogin("tok")).getString("token"));

        AsyncTaskProxy.initSdkParamAsyncTask("1.0", "code", "ch", handler);
        obj = answer(MSG_WHAT_0X01);
        assertEquals("1.0", ((JSONObject) obj[0]).getString("ver"));
        assertEquals("ch", obj[1]);
    }

    @Test
    public void userCenterJobs() throws Exception {
        // Each answer is awaited before the next call, since the server keeps only the last form
        // and the queue must not mix answers.
        AsyncTaskProxy.getIdentifyingCodeAsyncTask("amy", "2", handler, "sdk");
        assertEquals("2", ((IdentifyingCodeRes) answer(MSG_WHAT_0X12)[0]).getCodeType());
        AsyncTaskProxy.validUsernameAsyncTask("amy", "1", handler);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X1c)[0]).getCode());
        AsyncTaskProxy.bindPhoneAsyncTask("amy", "1", "tok", "1234", handler, null);
        assertEquals("amy", answer(MSG_WHAT_0X13)[1]);
        AsyncTaskProxy.realNamePhoneAsyncTask("tok", "amy", "1", handler, null);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X1e)[0]).getCode());
        AsyncTaskProxy.realNameIdAsyncTask("tok", "amy", "1", "id", handler, null);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X05)[0]).getCode());
        // The id number is sent under "ext", which the next assertion reads from the server's last
        // form.
        AsyncTaskProxy.realNameId2AsyncTask("tok", "amy", "1", "id", handler, 1, new UserPayInfo(), null);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X06)[0]).getCode());
        assertEquals("id", server.getLastForm().get("ext"));
        // The new password reaches the server as its MD5 under "newPwd".
        AsyncTaskProxy.changePwdAsyncTask("tok", "old", "new", handler, null);
        assertEquals("tok", ((ChangePwdBean) answer(MSG_WHAT_0X14)[0]).getToken());
        assertEquals(Md5Util.getmd5("new"), server.getLastForm().get("newPwd"));
        AsyncTaskProxy.findPwdAsyncTask("amy", "pw", "1", "1234", "who", handler, null);
        assertEquals(0, ((ChangePwdBean) answer(MSG_WHAT_0X15)[0]).getCode());
        AsyncTaskProxy.exitLoginTask("tok", handler);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X16)[0]).getCode());
    }

    @Test
    public void downloadAndPayJobs() throws Exception {
        File file = new File(folder.getRoot(), "a.bin");
        // The server's download body is the request path itself, so the file must hold
        // "/download/a.bin". The answer comes as what 0 with the absolute path.
        AsyncTaskProxy.FileDownloadAsyncTask(file.getPath(), server.url() + "/download/a.bin", handler);
        assertEquals(file.getAbsolutePath(), answer(0)[0]);
        assertEquals("/download/a.bin", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        UserPayInfo payInfo = new UserPayInfo();
        payInfo.setProductName("gold");
        payInfo.setPrice("6");
        // The extra map entry is merged into the order JSON in slot 0, and the 3 passed in comes
        // back in slot 1.
        AsyncTaskProxy.getOrderAsyncTask(1, payInfo, 3, "open", "ch", Collections.singletonMap("extra", "e"), handler);
        Object[] obj = answer(MSG_WHAT_0X04);
        assertEquals("gold", ((JSONObject) obj[0]).getString("productName"));
        assertEquals("e", ((JSONObject) obj[0]).getString("extra"));
        assertEquals(3, obj[1]);

        AsyncTaskProxy.virtualCardCheck("acc", "card", handler, 1, payInfo);
        assertEquals(0, ((JsonBase) answer(MSG_WHAT_0X07)[0]).getCode());

        // bankWebPay takes no handler, so the test polls the server's last path up to 100 times,
        // 100 ms apart (10 seconds), before reading the form.
        AsyncTaskProxy.bankWebPay("d", "order-9", "6", "amy", "sig");
        for (int i = 0; i < 100 && !"/pay/bankWeb".equals(server.getLastPath()); i++) {
            Thread.sleep(100);
        }
        assertEquals("order-9", server.getLastForm().get("orderNum"));
    }

    @Test
    public void noServerGivesAnEmptyAnswer() throws Exception {
        // The port is the text after the last colon, e.g. a URL ending ":5050" gives 5050.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            AsyncTaskProxy.loginAsyncTask("amy", "pw", 1, handler, "game");
            // With the server down, login still posts MSG_WHAT_0X02, but slot 0 is null; the
            // synchronous helpers return "".
            assertNull(answer(MSG_WHAT_0X02)[0]);
            assertEquals("", LoginHelper.getLoginInfo("amy", "pw"));
            assertEquals("", LoginHelper.VisitorLogin("tok"));
        } finally {
            // Restarting on the same port in finally keeps the "tp.server" value, set once,
            // pointing at a live server for later tests.
            server = new AccountServer(port);
        }
    }
}
