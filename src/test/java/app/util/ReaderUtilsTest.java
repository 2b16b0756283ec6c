/*
 * Checks three ReaderUtils helpers: the request sign, the common query params and the
 * relative-time label. The sign test builds the expected digest by hand, so it pins the exact
 * string the sign is taken over.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules of the sign and the common params every book-server call carries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReaderUtilsTest {

    @Test
    public void signIsTheUpperCaseMd5OfTheSortedPairsAndTheSecret() throws Exception {
        // These are inserted out of order: the expected string lists bid before timestamp, so it
        // matches only if getSign sorts the keys.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", "1700000000");
        params.put("bid", "b1");
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest("bid=b1&timestamp=1700000000&secret=YOUR_SIGN_SECRET".getBytes())) {
            // Masking with 0xff stops negative bytes from sign-extending, and %02X gives two
            // uppercase hex digits per byte.
            hex.append(String.format("%02X", b & 0xff));
        }
        assertEquals(hex.toString(), ReaderUtils.getSign(params));
        // Changing one value must change the sign.
        params.put("bid", "b2");
        assertNotEquals(hex.toString(), ReaderUtils.getSign(params));
    }

    @Test
    public void commonParamsJoinTheSignWithoutReplacingIt() {
        Map<String, String> query = new HashMap<>();
        query.put("sign", "S");
        // This is taken before the call and in seconds, so the _t check allows one second of
        // drift.
        long now = System.currentTimeMillis() / 1000;
        Map<String, String> sent = ReaderUtils.addCommonParams(RuntimeEnvironment.getApplication(), query);
        assertEquals("S", sent.get("sign"));
        assertEquals("TCReader", sent.get("app"));
        assertEquals("store", sent.get("channel"));
        assertEquals("Android", sent.get("os"));
        assertTrue(Math.abs(Long.parseLong(sent.get("_t")) - now) <= 1);
    }

    @Test
    public void timeAgoStepsFromMinutesToDays() {
        long now = System.currentTimeMillis();
        // 30 s back falls in the first step, and each later case lands in the next unit: minutes,
        // hours, days.
        assertEquals("刚刚", ReaderUtils.formatTimeAgo(now - 30_000));
        assertEquals("5分钟前", ReaderUtils.formatTimeAgo(now - 5 * 60_000));
        assertEquals("3小时前", ReaderUtils.formatTimeAgo(now - 3 * 3_600_000));
        assertEquals("2天前", ReaderUtils.formatTimeAgo(now - 2 * 86_400_000L));
    }
}
