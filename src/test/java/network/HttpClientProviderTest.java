package network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared client that the server calls go through retries a failed answer three times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientProviderTest {

    private int serve(int failures, AtomicInteger calls) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int code = calls.incrementAndGet() <= failures ? 500 : 200;
            exchange.sendResponseHeaders(code, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute()) {
            return response.code();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void retriesUntilSuccessThenGivesUpAfterThree() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        assertEquals(200, serve(2, calls));
        assertEquals(3, calls.get());

        calls.set(0);
        assertEquals(500, serve(10, calls));
        assertEquals(4, calls.get());
    }
}
