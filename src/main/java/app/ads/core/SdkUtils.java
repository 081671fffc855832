/*
 * Helpers shared by the core classes: a two-thread pool for background work, a user-agent lookup
 * with fallbacks, and a device id. getDeviceId reads the Android ID and substitutes a value built
 * from Build field lengths when the read fails or returns one fixed value. It hashes that id with
 * MD5 into uppercase hex, then appends a SHA-1 hex suffix.
 */
package app.ads.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkUtils
{
    private final static ExecutorService executor = Executors.newFixedThreadPool(2);
    private final static char[] hexChars = "0123456789ABCDEF".toCharArray();

    public static void execute(Runnable runnable)
    {
        executor.submit(runnable);
    }

    public static String getUserAgent(Context context)
    {
        String userAgent = null;

        try
        {
            // On API levels above Jelly Bean the static default user agent is used; older levels
            // need a WebView instance to read it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                userAgent = WebSettings.getDefaultUserAgent(context);
            else
            {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
            }
        }
        catch (Exception e)
        {
            try
            {
                // If the platform route throws, a Dalvik-style agent is assembled, such as
                // Dalvik/<vm version> (Linux; U; Android <release>; <model> Build/<id>). The model
                // appears only on REL builds and the id only when it is non-empty.
                StringBuilder ua = new StringBuilder(64);
                ua.append("Dalvik/");
                ua.append(System.getProperty("java.vm.version"));

                ua.append(" (Linux; U; Android ");
                String version = (Build.VERSION.RELEASE.length() > 0 ? Build.VERSION.RELEASE : "1.0");
                ua.append(version);

                if ("REL".equals(Build.VERSION.CODENAME))
                {
                    String model = Build.MODEL;
                    if (model.length() > 0)
                    {
                        ua.append("; ");
                        ua.append(model);
                    }
                }
                String id = Build.ID;
                if (id.length() > 0)
                {
                    ua.append(" Build/");
                    ua.append(id);
                }
                ua.append(")");

                userAgent = ua.toString();
            }
            catch (Exception ignore)
            {
                // As a last resort the http.agent system property is used, which is null when
                // unset, so this method can return null.
                userAgent = System.getProperty("http.agent");
            }
        }

        return userAgent;
    }

    private static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildFallbackId()
    {
        StringBuilder builder = new StringBuilder();
        // The result is the fixed prefix followed by the last digit of each of thirteen Build
        // field lengths; for example, a BRAND of length 7 contributes 7 and a MODEL of length 12
        // contributes 2.
        builder.append("35");
        builder.append(Build.BOARD.length() % 10);
        builder.append(Build.BRAND.length() % 10);
        builder.append(Build.CPU_ABI.length() % 10);
        builder.append(Build.DEVICE.length() % 10);
        builder.append(Build.DISPLAY.length() % 10);
        builder.append(Build.HOST.length() % 10);
        builder.append(Build.ID.length() % 10);
        builder.append(Build.MANUFACTURER.length() % 10);
        builder.append(Build.MODEL.length() % 10);
        builder.append(Build.PRODUCT.length() % 10);
        builder.append(Build.TAGS.length() % 10);
        builder.append(Build.TYPE.length() % 10);
        builder.append(Build.USER.length() % 10);

        return builder.toString();
    }

    private static String toHex(byte[] bytes)
    {
        char[] chars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 255 makes the byte unsigned before it is split into nibbles; byte -1
            // becomes 255, which gives "FF".
            int v = bytes[i] & 255;
            chars[i * 2] = hexChars[v >>> 4];
            chars[i * 2 + 1] = hexChars[v & 15];
        }

        return new String(chars);
    }

    public static String getDeviceId(Context context)
    {
        byte[] feed = {0};
        String androidId;

        try
        {
            androidId = getAndroidId(context);

            // id shared by many devices, replace it with a build-derived one
            if ("9774d56d682e549c".equals(androidId))
                androidId = 'z' + buildFallbackId();
        }
        catch (Exception ex)
        {
            androidId = 'z' + buildFallbackId();
        }

        MessageDigest digest = null;
        MessageDigest md5 = null;
        Exception error;

        hashing:
        {
            try
            {
                digest = MessageDigest.getInstance("SHA-1");

                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset. The MD5 result replaces androidId as
                // 32 uppercase hex characters, two per byte via %02X.
                md5.update(androidId.getBytes());
                byte[] md5data = md5.digest();

                StringBuilder builder = new StringBuilder();
                for (byte datum : md5data) builder.append(String.format("%02X", datum));

                androidId = builder.toString();
            }
            catch (Exception e)
            {
                error = e;
                break hashing;
            }

            try {
                // This lookup picks the SHA-1 input. feed stays the single zero byte when the
                // lookup succeeds or throws NoSuchMethodException; any other exception makes feed
                // the UTF-8 bytes of the hashed id followed by that exception's class name.
                Class.forName("android.os.Debug.MemoryInfo").getMethod("getTotalSharedClean").toGenericString();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                try
                {
                    feed = (androidId + e.getClass().getName()).getBytes("UTF-8");
                }
                catch (Exception ex)
                {
                    error = ex;
                    break hashing;
                }
            }

            try
            {
                digest.update(feed, 0, feed.length);
                // Normal result: the hashed id, a dash, then the 40-character uppercase hex SHA-1
                // of feed.
                return androidId + "-" + toHex(digest.digest());
            }
            catch (Exception e)
            {
                error = e;
            }
        }

        // Reached only when a step inside the labeled block failed. Any exception here is printed,
        // and the id as it stood at that point is returned.
        try
        {
            digest.update(feed, 0, feed.length);

            androidId = androidId + "-" + toHex(digest.digest());

            (androidId + error.getClass().getName()).getBytes("UTF-8");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return androidId;
    }
}
