/*
 * Prints the SDK's log lines, events and ad callbacks to standard output, then drives one ad from
 * start to close. The log sink and the ad listener are set first, and AdsSdk.init comes last. On
 * sdkReady the activity asks for consent and starts caching, and on adLoaded it shows the ad. The
 * public done flag is set on sdkFailed, adClosed or adFailed, and ExampleRun's loop polls it to
 * know when to stop.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import app.ads.core.AdsSdk;
import app.ads.logging.LogSink;

/**
 * What an app does with the SDK: prints its log lines and events, starts it, asks consent, caches
 * an ad and shows it once loaded.
 */
public class ExampleActivity extends Activity
{
    /** Set when the ad has closed or nothing can be shown. */
    public volatile boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before init, so the lines that init writes also reach this sink.
        AdsSdk.setLogSink(new LogSink()
        {
            @Override
            public void log(String tag, String message)
            {
                System.out.println("log   " + tag + ": " + message);
            }

            @Override
            public void event(int code, String message)
            {
                System.out.println("event " + code + " " + message);
            }
        });
        AdsSdk.setAdListener(new CaramelAdListener()
        {
            @Override
            public void sdkReady()
            {
                print("sdkReady");
                // With debug false, the form is asked for without forcing it to show again.
                AdsSdk.requestConsent(ExampleActivity.this, false, new ConsentDialogListener()
                {
                    @Override
                    public void onConsentFormOpened()
                    {
                        print("consent form opened");
                    }

                    @Override
                    public void onError(String error)
                    {
                        print("consent: " + error);
                    }
                });
                // Caching starts at once and does not wait for the user's consent choice.
                AdsSdk.cache(ExampleActivity.this);
            }

            @Override
            public void sdkFailed()
            {
                print("sdkFailed");
                done = true;
            }

            @Override
            public void adLoaded()
            {
                print("adLoaded");
                // The ad is shown only while one is waiting, so a late or repeated adLoaded cannot
                // show it twice.
                if (AdsSdk.isReady()) AdsSdk.show();
            }

            @Override
            public void adOpened()
            {
                print("adOpened");
            }

            @Override
            public void adClicked()
            {
                print("adClicked");
            }

            @Override
            public void adClosed()
            {
                print("adClosed");
                done = true;
            }

            @Override
            public void adFailed()
            {
                print("adFailed");
                done = true;
            }
        });
        // The listener and the sink are already in place, so every callback from init is caught.
        AdsSdk.init(this);
    }

    /**
     * Prefixed with "app" so these lines stand apart from the sink's "log" and "event" lines.
     */
    private static void print(String event)
    {
        System.out.println("app   " + event);
    }
}
