/*
 * Builds a Retrofit client for the feedback endpoint on ApiService's current host and posts one
 * feedback as a form, with the app's common parameters in the query string. getInstance hands out
 * a shared client and rebuilds it whenever ApiService.baseUrl() changes. submitFeedback returns a
 * Single that sends nothing until it is subscribed.
 */
package feedback;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import api.ApiService;
import app.util.ReaderUtils;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Sends a reader's feedback to the book server (same host as ApiService).
 */
public class FeedbackApi {

    interface Service {
        @FormUrlEncoded
        @POST("api/feedback")
        Single<CommitResponse> submit(@QueryMap Map<String, String> common, @Field("app") String app,
                                      @Field("content") String content, @Field("timestamp") String timestamp,
                                      @Field("uuid") String uuid, @Field("bid") String bid,
                                      @Field("chapter_id") String chapterId, @Field("title") String title);
    }

    private static FeedbackApi instance;

    private final String baseUrl;
    private final Service service;

    private FeedbackApi(String baseUrl) {
        this.baseUrl = baseUrl;
        service = ApiService.retrofit(baseUrl).create(Service.class);
    }

    public static synchronized FeedbackApi getInstance() {
        // Comparing the stored URL means a switch of server yields a fresh client instead of one
        // still bound to the old host.
        if (instance == null || !instance.baseUrl.equals(ApiService.baseUrl())) {
            instance = new FeedbackApi(ApiService.baseUrl());
        }
        return instance;
    }

    /** Code 200 in the answer means the feedback was kept. */
    public Single<CommitResponse> submitFeedback(Context context, String app, String content, String timestamp,
                                                 String uuid, String bid, String chapterId, String title) {
        // Common parameters come from ReaderUtils and travel as query parameters through QueryMap;
        // no sign is added here, and the rest go as form fields.
        Map<String, String> common = ReaderUtils.addCommonParams(context, new HashMap<>());
        return service.submit(common, app, content, timestamp, uuid, bid, chapterId, title);
    }
}
