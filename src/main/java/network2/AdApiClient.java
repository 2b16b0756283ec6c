/*
 * Holds one AdApiClient per process, which wraps a Retrofit-built AdApi. getInstance returns the
 * instance that InstanceHolder creates when its class first initializes, and the JVM runs that
 * initialization once. fetchConfig signs its five fields before delegating, while the three report
 * methods pass their arguments straight through. Every method returns the Single unsubscribed, so
 * no request is sent until the caller subscribes.
 */
package network2;

import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.IOUtils;
import com.common.adlibrary.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import network.HttpClientProvider;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.rxjava3.core.Single;

public class AdApiClient {

    private AdApi adApi;
    private Retrofit retrofit;

    private AdApiClient() {
        if (retrofit == null) {
            // Uses the shared OkHttp client and Gson to parse bodies. The RxJava3 adapter makes
            // each AdApi method return a Single, and paths resolve against Constant_Ad.BASE_URL.
            retrofit = new Retrofit.Builder()
                    .client(HttpClientProvider.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .baseUrl(Constant_Ad.BASE_URL)
                    .build();
        }
        if (adApi == null) {
            adApi = retrofit.create(AdApi.class);
        }
    }

    public static AdApiClient getInstance() {
        return InstanceHolder.get();
    }

    public Single<AdBean> fetchConfig(String pbv, String channel, String nsc, String nci, HashMap<String, String> common) {
        // The timestamp comes from the "_t" entry of common. If that entry is absent,
        // String.valueOf yields the text "null", which is then signed and sent. A null common map
        // throws NullPointerException here.
        String timestamp = String.valueOf(common.get("_t"));
        Map<String, String> map1 = new HashMap<>();
        map1.put("pbv", pbv);
        map1.put("channel", channel);
        map1.put("timestamp", timestamp);
        map1.put("nsc", nsc);
        map1.put("nci", nci);
        // The five fields are joined in the order SignUtil produces, the secret is appended, and
        // the MD5 of that text is uppercased to make the sign. common is still sent whole as query
        // parameters, so "_t" appears both there and as the timestamp field.
        String sign = SignUtil.putPairsSequenceAndTogether(map1) + "&secret=YOUR_SIGN_SECRET";
        String md5 = IOUtils.md5(sign).toUpperCase();
        return adApi.fetchConfig(pbv, channel, timestamp, nsc, nci, md5, common);
    }

    public Single<ResponseBody> reportStatus(String unitId, String status, String impid, String msg, HashMap<String, String> common) {
        return adApi.reportStatus(unitId, status, impid, msg, common);
    }

    public Single<AdBean> reportDuration(String nsc, String nci, String ptype, String keep_time, String resume_time, HashMap<String, String> common) {
        return adApi.reportDuration(nsc, nci, ptype, keep_time, resume_time, common);
    }

    public Single<AdBean> reportClick(String nsc, String nci, String impid, String position, String adnetwork, String adtype, String adid, HashMap<String, String> common) {
        return adApi.reportClick(nsc, nci, impid, position, adnetwork, adtype, adid, common);
    }

    /**
     * The holder's static field is built only when get() first touches the class.
     */
    private abstract static class InstanceHolder {

        private static final AdApiClient instance = new AdApiClient();

        static AdApiClient get() {
            return instance;
        }
    }
}
