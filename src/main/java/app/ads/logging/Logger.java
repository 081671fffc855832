/*
 * Writes each message under the simple class name as its tag. Every message goes to Android's Log
 * and also to the one process-wide sink, if one is set.
 */
package app.ads.logging;

import android.util.Log;

public final class Logger
{
    /**
     * Set by the app and read by any thread that logs.
     */
    private static volatile LogSink sink;
    private final String tag;

    private Logger(String tag)
    {
        this.tag = tag;
    }

    public static Logger forClass(Class<?> type)
    {
        return new Logger(type.getSimpleName());
    }

    public static void setSink(LogSink logSink)
    {
        sink = logSink;
    }

    public void info(String message)
    {
        Log.i(tag, message);
        // The sink is read once into a local, so a setSink(null) between the check and the call
        // cannot cause an exception.
        LogSink current = sink;
        if (current != null) current.log(tag, message);
    }

    public void event(int code, String message)
    {
        // For example, event(27, "initialized") logs "27 initialized".
        Log.i(tag, code + " " + message);
        LogSink current = sink;
        if (current != null) current.event(code, message);
    }
}
