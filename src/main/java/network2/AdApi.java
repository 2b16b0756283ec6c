/*
 * Declares four endpoints: a form-encoded POST that pulls configuration as an AdBean, and three
 * GETs that log status, clicks and durations. Each one merges a caller-supplied map of extra query
 * parameters. Fixed query parts written into the paths are sent along with the annotated ones.
 */
package network2;

import com.common.adlibrary.adsdk.bean.AdBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.rxjava3.core.Single;

/**
 * Retrofit interface. Paths are relative to the base URL set in AdApiClient, and every call
 * returns a Single.
 */
public interface AdApi {

    /**
     * pbv, channel, timestamp, nsc and nci go in the form body, while sign and the map go in the
     * query string. AdApiClient computes sign from those same five fields, so the names and values
     * must stay in step.
     */
    @FormUrlEncoded
    @POST("ssp/v3/configpull")
    public Single<AdBean> fetchConfig(@Field("pbv") String pbv,
                                       @Field("channel") String channel,
                                       @Field("timestamp") String timestamp,
                                       @Field("nsc") String nsc,
                                       @Field("nci") String nci,
                                       @Query("sign") String sign,
                                       @QueryMap Map<String, String> params
    );

    @GET("v2/log3/others/?act=ali")
    public Single<ResponseBody> reportStatus(
            @Query("unitid") String unitid,
            @Query("status") String status,
            @Query("impid") String impid,
            @Query("msg") String msg,
            @QueryMap HashMap<String, String> params
    );

    /**
     * The Java parameters impid and adid are sent as imp_id and adid1.
     */
    @GET("ssp/v1/clicklog?type=ad&act=click")
    public Single<AdBean> reportClick(
            @Query("nsc") String nsc,
            @Query("nci") String nci,
            @Query("imp_id") String impid,
            @Query("position") String position,
            @Query("adnetwork") String adnetwork,
            @Query("adtype") String adtype,
            @Query("adid1") String adid,
            @QueryMap HashMap<String, String> params
    );

    /**
     * The keep and resume times are sent as the strings given, with no conversion.
     */
    @GET("ssp/v1/punilog?type=ad&act=click")
    public Single<AdBean> reportDuration(
            @Query("nsc") String nsc,
            @Query("nci") String nci,
            @Query("ptype") String ptype,
            @Query("keep_time") String keep_time,
            @Query("resume_time") String resume_time,
            @QueryMap HashMap<String, String> params
    );
}
