/* Stand-in for the ad config server of network2.AdApi (config pull, click log, punish log), part of the stand-in server. */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ad paths: "ssp/v3/configpull" answers the ad config below when the request's sign checks
 * out; "ssp/v1/clicklog", "ssp/v1/punilog" and "v2/log3/others/" keep what they are sent.
 */
public final class AdRoutes {
    /** The sign secret of network2.AdApiClient. */
    private static final String SECRET = "YOUR_SIGN_SECRET";

    /**
     * The config: isc (short waits between loads), puni = the thresholds of Constant_Ad, paid = Pangle app
     * id, and each position's units in waterfall order.
     */
    static final String CONFIG = """
        {"code":200,"isc":false,"puni":[2,4,8,2,20,40,2,1],"paid":"8025677","data":[
         {"position":"open_full","puni":true,"adunits":[
          {"adtype":"Interstitial","adnetwork":"Pangle","adid1":"980088188","wr":true,"wrc":true,"ja":true,"nst":60,"cs":5},
          {"adtype":"Interstitial","adnetwork":"Applovin","adid1":"a1b2c3d4e5f60001","ja":true,"nst":60},
          {"adtype":"Interstitial","adnetwork":"MyAd","adid1":"my_open_full"}]},
         {"position":"reader_full","puni":true,"adunits":[
          {"adtype":"Interstitial","adnetwork":"Pangle","adid1":"980088190","ja":true,"nst":120},
          {"adtype":"Interstitial","adnetwork":"MyAd","adid1":"my_reader_full"}]},
         {"position":"reader_native","puni":true,"adunits":[
          {"adtype":"Native","adnetwork":"Pangle","adid1":"980088192","ja":true,"nst":60},
          {"adtype":"Native","adnetwork":"MyAd","adid1":"my_reader_native"}]},
         {"position":"reader_banner","puni":true,"adunits":[
          {"adtype":"Banner","adnetwork":"Pangle","adid1":"980088194","ja":true,"nst":60,"keeptime":60},
          {"adtype":"Banner","adnetwork":"MyAd","adid1":"my_reader_banner"}]},
         {"position":"detail_native","puni":false,"adunits":[
          {"adtype":"Native","adnetwork":"Pangle","adid1":"980088196","ja":false,"nst":30},
          {"adtype":"Native","adnetwork":"MyAd","adid1":"my_detail_native"}]}]}
        """;

    /** Click and punish reports received, each as its query parameters. */
    public static final List<Map<String, String>> CLICKS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> PUNISHMENTS = Collections.synchronizedList(new ArrayList<>());

    private AdRoutes() {
    }

    public static void register(HttpServer server) {
        server.createContext("/ssp/v3/configpull", ex -> {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String sign = params(ex.getRequestURI().getRawQuery()).get("sign");
            boolean signed = sign != null && sign.equals(sign(form));
            answer(ex, signed ? CONFIG : "{\"code\":403,\"msg\":\"bad sign\"}");
        });
        server.createContext("/ssp/v1/clicklog", ex -> {
            CLICKS.add(params(ex.getRequestURI().getRawQuery()));
            answer(ex, "{\"code\":200}");
        });
        server.createContext("/ssp/v1/punilog", ex -> {
            PUNISHMENTS.add(params(ex.getRequestURI().getRawQuery()));
            answer(ex, "{\"code\":200}");
        });
        server.createContext("/v2/log3/others/", ex -> answer(ex, "{\"code\":200}"));
    }

    /** Upper-case MD5 of the sorted "k=v&..." of the five signed fields and the secret. */
    private static String sign(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"channel", "nci", "nsc", "pbv", "timestamp"}) {
            sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(form.get(key));
        }
        sb.append("&secret=").append(SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> map = new TreeMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
