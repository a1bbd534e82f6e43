/*
 * Runs OkGo requests against a local JDK HttpServer and checks which callback each request ends
 * in. The server echoes back the method, URI, User-Agent header and body, answering with the
 * status held in a field. Answer records the last callback kind and whether it ran on the main
 * looper, and await pumps Robolectric's main looper until one arrives. login posts form fields
 * with REQUEST_FAILED_READ_CACHE and a cache key per server and user. A failing request after a
 * good one is therefore answered from the cache, while a user never seen before gets an error.
 */
package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkGoTest {
    private HttpServer server;
    private String base;
    /**
     * The handler reads this on every exchange, so a test can switch later answers to 500 partway
     * through.
     */
    private int status = 200;

    /**
     * Each callback overwrites the fields, so after await only the first callback seen is certain
     * to be the one checked.
     */
    static final class Answer extends StringCallback {
        String kind;
        Response<String> response;
        boolean onMainThread;

        void answer(String kind, Response<String> response) {
            this.kind = kind;
            this.response = response;
            // Callbacks are posted to the main looper, which only runs when await idles it; this
            // flag shows that they were delivered there.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onSuccess(Response<String> response) {
            answer("success", response);
        }

        @Override
        public void onCacheSuccess(Response<String> response) {
            answer("cache", response);
        }

        @Override
        public void onError(Response<String> response) {
            answer("error", response);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The echo is "METHOD URI USER-AGENT BODY"; a GET has an empty body, so its echo ends
            // in a space, as in "GET /notice?id=3 tv-box ".
            String body = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Port 0 in create lets the system choose a port, so base is built from the port actually
        // bound. Each test gets a new port, which also keeps login's cache keys apart between
        // tests.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Answer await(Answer answer) throws InterruptedException {
        // The loop allows 10 seconds: it sleeps 10 ms so OkGo's network thread can progress, then
        // runs whatever it posted to the main looper. On timeout kind stays null and onMainThread
        // false, so the assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (answer.kind == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("answered on the main thread", answer.onMainThread);
        return answer;
    }

    private Answer login(String user) throws InterruptedException {
        HttpParams hp = new HttpParams();
        hp.put("user", user);
        hp.put("build", 7);
        Answer answer = new Answer();
        // Cancels any earlier request still tagged with this test before a new one starts.
        OkGo.getInstance().cancelTag(this);
        // removeHeader followed by headers leaves exactly one User-Agent, which the echo proves
        // was sent. The cache time is three days in ms, 3*24*3600*1000 = 259,200,000, which still
        // fits in an int.
        OkGo.<String>post(base + "/auth").removeHeader("User-Agent").headers("User-Agent", "tv-box").params(hp).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).cacheTime(3 * 24 * 3600 * 1000)
                .cacheKey("auth" + base + user).execute(answer);
        return await(answer);
    }

    @Test
    public void getSendsHeadersAndAnswersTheBody() throws Exception {
        Answer answer = new Answer();
        OkGo.<String>get(base + "/notice?id=3").headers("User-Agent", "tv-box").tag(this)
                .cacheMode(CacheMode.NO_CACHE).execute(answer);
        await(answer);
        assertEquals("success", answer.kind);
        assertEquals(200, answer.response.code());
        assertEquals("GET /notice?id=3 tv-box ", answer.response.body());
    }

    @Test
    public void postSendsTheFormFields() throws Exception {
        Answer answer = login("anna");
        assertEquals("success", answer.kind);
        assertTrue(answer.response.isSuccessful());
        // The form fields are sent in the order they were put: user=anna&build=7.
        assertEquals("POST /auth tv-box user=anna&build=7", answer.response.body());
    }

    @Test
    public void failedRequestAnswersFromTheLastGoodResponse() throws Exception {
        assertEquals("success", login("bob").kind);
        // The first login stored bob's good answer under his key, so the 500 that follows is
        // answered from the cache with the earlier body.
        status = 500;
        Answer cached = login("bob");
        assertEquals("cache", cached.kind);
        assertEquals("POST /auth tv-box user=bob&build=7", cached.response.body());
        // With the server gone the connection itself fails, and bob is still answered from the
        // cache.
        server.stop(0);
        assertEquals("POST /auth tv-box user=bob&build=7", login("bob").response.body());

        // carl has no cached answer, so the failed connection ends in an error with no body and an
        // IOException.
        Answer uncached = login("carl");
        assertEquals("error", uncached.kind);
        assertNull(uncached.response.body());
        assertTrue(uncached.response.getException() instanceof IOException);
    }

    @Test
    public void serverErrorWithoutCacheIsAnError() throws Exception {
        // dora was never cached, so a 500 is reported as an error that keeps the status code.
        status = 500;
        Answer answer = login("dora");
        assertEquals("error", answer.kind);
        assertEquals(500, answer.response.code());
    }
}
