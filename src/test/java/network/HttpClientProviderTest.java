/*
 * Exercises HttpClientProvider's shared OkHttp client and ThreadPools against local JDK
 * HttpServers bound to free ports. serve starts a server that fails a given number of requests
 * with 500 before answering 200. It makes one blocking call and returns the final status, so
 * retries show in the server-side call count. The concurrency test holds every request at the
 * server until all have arrived. The pool test fills the I/O pool with blocked tasks until it
 * rejects one.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared client that the server calls go through, and the background pools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientProviderTest {

    /**
     * calls is passed in so the caller can read how many attempts reached the server; the server
     * is stopped in finally even when the call throws.
     */
    private int serve(int failures, AtomicInteger calls) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first failures requests get 500 and later ones 200. With failures set to 2, the
            // third attempt succeeds.
            int code = calls.incrementAndGet() <= failures ? 500 : 200;
            exchange.sendResponseHeaders(code, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        // try-with-resources closes the response body, which OkHttp needs in order to release the
        // connection.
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
        // Three server calls for one 200 show the client retried each 500 instead of returning it.
        assertEquals(3, calls.get());

        calls.set(0);
        assertEquals(500, serve(10, calls));
        // With ten failures the client stops after four attempts, one plus three retries, and
        // returns the last 500.
        assertEquals(4, calls.get());
    }

    @Test
    public void callsEnqueuedTogetherRunTogether() throws Exception {
        int n = 10; // the dispatcher's limit per host
        CountDownLatch arrived = new CountDownLatch(n);
        CountDownLatch answered = new CountDownLatch(n);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the server hold all ten exchanges at once. The default executor runs
        // handlers one at a time, so the latch could never fill.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            arrived.countDown();
            try {
                // Each handler waits until all n requests have arrived, so the latch reaches zero
                // only if the client sent them concurrently.
                arrived.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures count down too, so the wait in finally cannot hang on a failed call.
                answered.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                answered.countDown();
            }
        };
        try {
            for (int i = 0; i < n; i++) {
                HttpClientProvider.getClient().newCall(new Request.Builder()
                        .url("http://127.0.0.1:" + server.getAddress().getPort() + "/" + i).build()).enqueue(callback);
            }
            // every call is at the server at once, none waits behind another
            assertTrue(arrived.await(3, TimeUnit.SECONDS));
        } finally {
            while (arrived.getCount() > 0) arrived.countDown();
            // Waits up to 10 s for the callbacks before stopping the server, so calls do not end
            // in connection errors after the test.
            answered.await(10, TimeUnit.SECONDS);
            server.stop(0);
        }
    }

    @Test
    public void aFullPoolRefusesWorkInsteadOfDroppingIt() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // Counts the tasks executeIo accepted before the first rejection.
        int accepted = 0;
        try {
            for (; accepted < 1000; accepted++) {
                // Each task blocks on release, so none finishes and the pool's threads and queue
                // fill up.
                ThreadPools.executeIo(() -> {
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                    ran.incrementAndGet();
                });
            }
            // Reached only if all 1000 blocked tasks were accepted.
            fail("a full pool took every task");
        } catch (RejectedExecutionException expected) {
        } finally {
            // Releasing in finally lets every accepted task end, even when the loop failed.
            release.countDown();
        }
        // Waits up to about 5 s for every accepted task to run, showing none was dropped after
        // being accepted.
        for (int i = 0; i < 250 && ran.get() < accepted; i++) Thread.sleep(20);
        assertEquals(accepted, ran.get());
    }
}
