package app.ads.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's enabled flag per mode, kept in memory.
 */
public final class Prefs
{
    /**
     * Keyed by mode. Kept only in memory, so it is lost when the process ends.
     */
    private static final Map<Integer, Boolean> enabled = new ConcurrentHashMap<>();

    public static void setEnabled(int mode, boolean isEnabled)
    {
        enabled.put(mode, isEnabled);
    }
}
