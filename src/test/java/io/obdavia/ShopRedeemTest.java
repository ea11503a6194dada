/*
 * Runs a local HttpServer that records each request to the shop's redeem path and answers with a
 * chosen status and no body. It then drives ShopService.redeemActivationCode against that server.
 * Each redeem call sets the status before sending, so both the request and the RedeemResult it
 * maps to can be checked for each status code.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Redeeming a smart hosting code at the shop: the request it sends and how the shop's answer reads. */
@RunWith(RobolectricTestRunner.class)
public class ShopRedeemTest {

    private HttpServer server;
    /**
     * The handler reads this on the server's own thread, so it is an AtomicInteger rather than a
     * plain field.
     */
    private final AtomicInteger status = new AtomicInteger();
    private final List<String> requests = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which redeem reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/v1/shop/shs/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + body.toString(StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body, so the status code alone
            // carries the shop's answer.
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private RedeemResult redeem(int answer) {
        status.set(answer);
        String base = "http://localhost:" + server.getAddress().getPort() + "/v1";
        // The base already ends in /v1, so the service adds only the shop path. As the first
        // test's assertions show, 42 lands in the path and 7 goes in the JSON body as userId.
        return new ShopService(base, new okhttp3.OkHttpClient()).redeemActivationCode(42, 7, "ABC123").blockingGet();
    }

    @Test
    public void redeemPostsTheCodeAndReadsTheShopsAnswer() {
        assertEquals(RedeemResult.SUCCESS, redeem(200));
        String sent = requests.get(0);
        assertTrue(sent, sent.startsWith("POST /v1/shop/shs/42/redeem "));
        assertTrue(sent, sent.contains("\"code\":\"ABC123\"") && sent.contains("\"userId\":7"));

        assertEquals(RedeemResult.INVALID_CODE, redeem(404));
        assertEquals(RedeemResult.INVALID_CODE, redeem(400));
        assertEquals(RedeemResult.GENERAL_ERROR, redeem(500));
    }
}
