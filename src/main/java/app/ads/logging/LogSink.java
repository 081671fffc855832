package app.ads.logging;

/**
 * Implemented by the app to receive the SDK's log lines and events.
 */
public interface LogSink
{
    /**
     * Called after Android's Log.i for every Logger line.
     */
    void log(String tag, String message);

    void event(int code, String message);
}
