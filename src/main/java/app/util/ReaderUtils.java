package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telvalio.books.App;
import com.telvalio.books.reader.Md5Utils;
import com.telvalio.books.reader.PrefsHelper;
import com.telvalio.mtbbrary.base.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Request parts for the book server (sign, common params, network values, device uuid) and the
 * reader's user settings (chosen gender, locale).
 */
public abstract class ReaderUtils {
    /** The secret appended to the signed text. */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    private static final String KEY_GID = "gid";
    private static final String KEY_UUID = "device_uuid";
    /** PrefsHelper int keys of what the reader counts: chapters read, reading seconds. */
    public static final String KEY_CHAPTER_COUNT = "chapter_count";
    public static final String KEY_USE_TIME = "use_time";

    /**
     * The sign of a request's params: the pairs sorted by key as k=v joined by '&', then
     * "&secret=" and the secret, MD5 in upper-case hex.
     */
    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("secret=").append(SIGN_SECRET);
        return Md5Utils.md5Hex(sb.toString()).toUpperCase(Locale.ROOT);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> addCommonParams(Context context, Map<String, String> map) {
        return CommonParams.addCommonParams(context, map);
    }

    /** "wifi", "mobile", "other" or "none" (nci). */
    public static String getNetworkType() {
        NetworkInfo info = connectivity().getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /** "1" while a VPN is connected, else "0" (nsc). */
    public static String getVpnStatus() {
        NetworkInfo vpn = connectivity().getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpn != null && vpn.isConnected() ? "1" : "0";
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The network operator's name, "" when there is none. */
    public static String getCarrier() {
        TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** The installed packages' names, comma separated. */
    public static String getPackages(Context context) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            sb.append(sb.length() == 0 ? "" : ",").append(info.packageName);
        }
        return sb.toString();
    }

    /** URL-encodes one value of a log body. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Chapters read so far (chapter_count). */
    public static int getChapterCount() {
        return PrefsHelper.getInstance().getInt(KEY_CHAPTER_COUNT, 0);
    }

    /** Reading time so far in seconds (use_time). */
    public static int getUseTime() {
        return PrefsHelper.getInstance().getInt(KEY_USE_TIME, 0);
    }

    /** This install's id, made once and kept. */
    public static String getDeviceUuid() {
        String uuid = PrefsHelper.getInstance().getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.getInstance().putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /** Forgets the user's id, so the next request makes a new one. */
    public static void clearUserInfo() {
        PrefsHelper.getInstance().putString(KEY_UUID, "");
    }

    /** Whether a gender was chosen (in the guide). */
    public static boolean hasGender() {
        return !TextUtils.isEmpty(PrefsHelper.getInstance().getString(KEY_GID));
    }

    /** The chosen gender as the server's gid: "1" male, "2" female, "" none yet. */
    public static String getGid() {
        return PrefsHelper.getInstance().getString(KEY_GID);
    }

    /** True when the chosen gender is male. */
    public static boolean isMale() {
        return "1".equals(getGid());
    }

    public static void setMale(boolean male) {
        PrefsHelper.getInstance().putString(KEY_GID, male ? "1" : "2");
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", then the date. */
    public static String formatTimeAgo(long timeMs) {
        long diff = (System.currentTimeMillis() - timeMs) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(timeMs));
    }

    /** Sets the app's locale from the simplified (1) / traditional setting of the reader. */
    @SuppressWarnings("deprecation")
    public static void switchLocale() {
        int type = PrefsHelper.getInstance().getInt("shared_read_convert_type", 0);
        Locale locale = type == 1 ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        Locale.setDefault(locale);
        Resources resources = App.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
