package network;

import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public abstract class HttpClientProvider {
    private static final OkHttpClient client;
    private static final ConcurrentHashMap cache;

    static {
        // The client is built once at class load, so every caller shares one client, its
        // connection pool and its dispatcher.
        client = createClient();
        cache = new ConcurrentHashMap();
    }

    private static OkHttpClient createClient() {
        // Calls run on the dispatcher's own pool, which starts a thread for each call it lets
        // run. At most 64 run at once overall and 10 per host; the rest wait in the dispatcher.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(10);

        return new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(3))
                .build();
    }

    /**
     * Lenient parsing accepts loosely formed JSON. Null fields are written out instead of being
     * dropped.
     */
    public static GsonConverterFactory createGsonConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .serializeNulls()
                .create());
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
