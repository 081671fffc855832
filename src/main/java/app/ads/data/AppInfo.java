package app.ads.data;

/**
 * Values set at start that go with every request to the SDK's server.
 */
public final class AppInfo
{
    /**
     * These static fields are unsynchronised. They are written at start and read by ApiService's
     * interceptor on OkHttp's thread.
     */
    public static String packageName;
    public static String deviceId;
    public static String userAgent;
    public static String osVersion;
    public static String sdkVersion;
    public static long configTime;
    public static String appKey = "";
}
