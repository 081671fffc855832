/*
 * Static entry point that forwards each public call to one shared AdManager, created when the
 * class loads. It adds a log line to most calls and an analytics event for show and cache.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import app.ads.logging.LogSink;
import app.ads.logging.Logger;

public final class AdsSdk
{
    private static AdManager manager = new AdManager();
    private static Logger log = Logger.forClass(AdsSdk.class);

    private AdsSdk() {}

    public static void init(Context context)
    {
        // Logs "initialized" on every call, even when AdManager ignores the call; actual readiness
        // is signalled later through the listener's sdkReady.
        manager.start(context);
        log.info("initialized");
    }

    public static void show()
    {
        manager.show();
        log.info("show");
        log.event(31, "show");
    }

    public static void cache(Activity activity)
    {
        manager.cache(activity);
        log.info("cache");
        log.event(30, "cache");
    }

    public static void setAdListener(CaramelAdListener listener)
    {
        manager.setAdListener(listener);
        log.info("set ads listener");
    }

    public static void requestConsent(Context context, boolean debug, ConsentDialogListener listener)
    {
        manager.requestConsent(context, debug, listener);
    }

    public static void setLogSink(LogSink logSink)
    {
        manager.setLogSink(logSink);
    }

    public static boolean isReady() {
        return manager.isReady();
    }
}
