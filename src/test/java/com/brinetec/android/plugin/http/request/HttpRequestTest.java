/*
 * Exercises HttpRequest against a local HttpServer that echoes each request, so every assertion
 * compares what the client sent with one string. The cases cover form posts, gets, raw uploads, a
 * 404, a session cookie kept across requests and copied into the WebView CookieManager, and a
 * refused connection, which execute reports as null rather than an exception.
 */
package com.brinetec.android.plugin.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;

    /** Answers "method|header|cookie|body"; /login sets the session cookie, /missing is a 404. */
    private static void echo(HttpExchange exchange) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/login")) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s42; Path=/");
        }
        // Absent headers concatenate as the text "null", which the expected strings rely on.
        byte[] answer = (exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("X-Test") + "|"
                + exchange.getRequestHeaders().getFirst("Cookie") + "|" + body).getBytes("UTF-8");
        exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back for base, so the test needs no fixed
        // port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", HttpRequestTest::echo);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static HttpRequest request(String url, String method) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setMethod(method);
        return request;
    }

    @Test
    public void postGetAndUploadSendTheirBodiesAndHeaders() throws Exception {
        HttpRequest post = request(base + "/form", "post");
        post.setParams(Arrays.asList(new BasicNameValuePair("name", "张三"), new BasicNameValuePair("a", "1")));
        post.setHeaders(Collections.singletonMap("X-Test", "h1"));
        // Params go out URL-encoded as UTF-8, in list order, joined by &, so the two Chinese
        // characters become six percent-escaped bytes.
        assertEquals("POST|h1|null|name=%E5%BC%A0%E4%B8%89&a=1", post.execute());
        assertEquals(200, post.getStatusCode());
        assertEquals("GET|null|null|", request(base + "/get", "get").execute());
        HttpRequest upload = request(base + "/up", "upload");
        upload.setRequestBody("raw body");
        // The upload method sends the raw body as a POST without form encoding.
        assertEquals("POST|null|null|raw body", upload.execute());
        HttpRequest missing = request(base + "/missing", "get");
        // A 404 is not treated as failure: the body comes back and the status is kept.
        assertNotNull(missing.execute());
        assertEquals(404, missing.getStatusCode());
    }

    @Test
    public void sessionCookieIsKeptAndAppliedToWebView() throws Exception {
        HttpRequest login = request(base + "/login", "get");
        login.execute();
        // Copies the cookie from login's response into the WebView CookieManager, which then
        // returns it for the login URL.
        login.applySessionCookie(RuntimeEnvironment.getApplication());
        assertTrue(CookieManager.getInstance().getCookie(base + "/login").contains("JSESSIONID=s42"));
        HttpRequest next = request(base + "/next", "get");
        // Sharing login's cookie store is what makes this request send the cookie; Path=/ lets it
        // match /next.
        next.setCookieStore(login.getCookieStore());
        assertEquals("GET|null|JSESSIONID=s42|", next.execute());
    }

    @Test
    public void closedPortGivesNull() throws Exception {
        // Binding port 0 and closing the socket leaves a port with no listener, so the connection
        // fails and execute returns null.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        assertNull(request("http://127.0.0.1:" + port + "/", "get").execute());
    }
}
