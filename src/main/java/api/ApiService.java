/*
 * Builds and hands out the Retrofit client for the book server and declares its endpoints as
 * RxJava 2 Observables. The base URL is read from a system property on every call, so baseUrl,
 * baseUrlFileUrl and adConfigUrl all move to the same host together. Holder keeps one service and
 * rebuilds it whenever that URL changes. getInstance returns that cached service and create builds
 * one for another host. applySchedulers can be composed onto any returned Observable to move the
 * request off the main thread.
 */
package api;

import com.telvalio.books.bean.BookCity;
import com.telvalio.books.bean.BookDetailBean;
import com.telvalio.books.bean.BookListBean;
import com.telvalio.books.bean.SearchResultBean;
import com.telvalio.books.bean.SortBean;
import com.telvalio.books.bean.SyncBean;
import com.telvalio.books.bean.TopQueryBean;
import com.telvalio.books.bean.UpdateBean;
import com.telvalio.books.reader.bean.ChapterBean;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import network.HttpClientProvider;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The book server. Signed calls take two maps: the first (sign and common params) goes in the
 * URL query, the second (the signed params) in the form body.
 * The Java system property {@code books.server} (e.g. http://127.0.0.1:8080/) points the book
 * server, the base_url.txt host and the ad config server at one host; unset, the example hosts
 * stay.
 */
public interface ApiService {
    String SERVER_PROPERTY = "books.server";
    String DEFAULT_BASE_URL = "https://api.example/";
    String DEFAULT_BASE_URL_FILE = "https://files.example/uploads/base_url.txt";
    String DEFAULT_AD_CONFIG_URL = "https://config.example";

    static String baseUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return DEFAULT_BASE_URL;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    static String baseUrlFileUrl() {
        return baseUrl().equals(DEFAULT_BASE_URL) ? DEFAULT_BASE_URL_FILE : baseUrl() + "uploads/base_url.txt";
    }

    static String adConfigUrl() {
        // The default has no trailing slash, while an overridden value keeps the slash that
        // baseUrl adds.
        return baseUrl().equals(DEFAULT_BASE_URL) ? DEFAULT_AD_CONFIG_URL : baseUrl();
    }

    /** Retrofit on the shared client, with Gson and RxJava 2. */
    static Retrofit retrofit(String baseUrl) {
        // Retrofit throws IllegalArgumentException when a base URL's path does not end in a slash,
        // so a URL passed to create must already end in one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientProvider.getClient())
                .addConverterFactory(HttpClientProvider.createGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The service at another base URL (the update check takes the one base_url.txt names). */
    static ApiService create(String baseUrl) {
        return retrofit(baseUrl).create(ApiService.class);
    }

    static ApiService getInstance() {
        return Holder.get();
    }

    /** Runs the call on the IO pool and delivers on the main thread. */
    static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn moves the subscription, and with it the HTTP call, to the IO scheduler.
        // observeOn then delivers results and errors on the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holds the single cached service together with the base URL it was built for.
     */
    final class Holder {
        private static String url;
        private static ApiService service;

        private Holder() {
        }

        /**
         * Synchronized so that concurrent first calls build only one service. Each call re-reads
         * the property and, if it has changed since the last build, makes a new Retrofit service
         * that replaces the cached one. Services already handed out keep pointing at the old host.
         */
        static synchronized ApiService get() {
            String current = baseUrl();
            if (service == null || !current.equals(url)) {
                service = create(current);
                url = current;
            }
            return service;
        }
    }

    /**
     * The search calls post the signed maps and map the body straight to a bean, without the
     * BaseResultBean wrapper.
     */
    @FormUrlEncoded
    @POST("api/search/hot")
    Observable<TopQueryBean> getTopQuery(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/search/suggest")
    Observable<TopQueryBean> getKeyword(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/search")
    Observable<SearchResultBean> search(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/search/default")
    Observable<TopQueryBean> getDefaultSearchKey(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /**
     * Detail and recommendations come wrapped in BaseResultBean, unlike the search calls above.
     */
    @FormUrlEncoded
    @POST("api/book/detail")
    Observable<BaseResultBean<BookDetailBean>> getBookDetail(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/book/recommend")
    Observable<BaseResultBean<BookListBean>> getRecommendBooks(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /** Category books: cid, start, limit, and the filters wordcount, isserial, sort. */
    @FormUrlEncoded
    @POST("api/books/category")
    Observable<BaseResultBean<BookListBean>> getCategoryBooks(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /**
     * Posts to the same path and returns the same type as getCategoryBooks.
     */
    @FormUrlEncoded
    @POST("api/books/category")
    Observable<BaseResultBean<BookListBean>> getCidBooks(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /** The three list calls take a rank or list id as class_id, with start and limit. */
    @FormUrlEncoded
    @POST("api/books/list")
    Observable<BaseResultBean<BookListBean>> getBookList(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/books/rank")
    Observable<BaseResultBean<BookListBean>> getRankBooks(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/books/class")
    Observable<BaseResultBean<BookListBean>> getClassBooks(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    /** One page (params "page", "gid") of the book city. */
    @FormUrlEncoded
    @POST("api/bookcity")
    Observable<BaseResultBean<BookCity>> getBookCity(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sort")
    Observable<BaseResultBean<ArrayList<SortBean>>> getSortList(@QueryMap Map<String, String> query, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/app/sync")
    Observable<BaseResultBean<SyncBean>> sync(@QueryMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Same split as sync: the map named headers ends up in the query string.
     */
    @FormUrlEncoded
    @POST("api/app/update")
    Observable<BaseResultBean<UpdateBean>> checkUpdate(@QueryMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * A plain GET with only the book id in the query; no signed maps are sent.
     */
    @GET("api/book/chapters")
    Observable<BaseResultBean<List<ChapterBean>>> getChapters(@Query("bid") String bid);

    /**
     * Also a plain GET, with the chapter id sent as the query parameter cid.
     */
    @GET("api/book/chapter")
    Observable<BaseResultBean<ChapterBean>> getChapterContent(@Query("bid") String bid, @Query("cid") String chapterId);

    /**
     * A POST with no body, so every param travels in the URL query.
     */
    @POST("api/log/open")
    Observable<BaseResultBean> postOpenLog(@QueryMap Map<String, String> params);

    /**
     * The six fixed values go as form fields and the map goes in the query. The answer is typed as
     * Object, so Gson parses it without a bean type.
     */
    @FormUrlEncoded
    @POST("api/log/book")
    Observable<Object> postBookLog(@Field("bid") String bid, @Field("cid") String cid, @Field("ref") String ref,
                                   @Field("timestamp") String timestamp, @Field("nsc") String nsc,
                                   @Field("nci") String nci, @QueryMap Map<String, String> params);

    /**
     * A GET whose four values are all query parameters; Retrofit leaves out any parameter whose
     * value is null.
     */
    @GET("api/log/event")
    Observable<BaseResultBean> reportEvent(@Query("app") String app, @Query("event") String event,
                                           @Query("nsc") String nsc, @Query("nci") String nci);

    /** The device log: an encrypted text/plain body. */
    @POST("api/log/device")
    Observable<BaseResultBean> postDeviceLog(@QueryMap Map<String, String> query, @Body RequestBody body);

    /**
     * Four form fields plus a query map, the same split as postBookLog.
     */
    @FormUrlEncoded
    @POST("api/log/crash")
    Observable<BaseResultBean> uploadCrashLog(@QueryMap Map<String, String> query, @Field("app") String app,
                                              @Field("version") String version, @Field("ts") String ts,
                                              @Field("log") String log);
}
