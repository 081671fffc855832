/*
 * Exposes a global switch that show checks; as written, isEnabled always returns true.
 */
package app.ads.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkFlags
{
    private final static AtomicBoolean flag = new AtomicBoolean();

    public static boolean isEnabled()
    {
        return true;
    }
}
