/*
 * Robolectric tests that run AdsSdk and AdManager against a MockWebServer. The server answers each
 * path from the answers map and gives 404 for a path that has no entry. setUp points ads.baseUrl
 * at the server before any SDK call, and the listener records its callbacks in order in events.
 * await idles the main looper, where Retrofit posts its callbacks, until a condition holds. The
 * tests cover the whole init, cache and show path through AdsSdk, failed cache checks, a waterfall
 * that runs out followed by a refreshed config, a consent choice, and a config whose only network
 * is unknown.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.logging.LogSink;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest
{
    /**
     * A cache answer with code 0, which the tests use as the passing check.
     */
    static final String CACHE_OK = "{\"data\":{\"code\":0}}";

    /**
     * The server's dispatcher thread reads this map while the test writes it, so it is a
     * concurrent map.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> events = new CopyOnWriteArrayList<>();
    final MockWebServer server = new MockWebServer();
    Activity activity;

    final CaramelAdListener listener = new CaramelAdListener()
    {
        public void sdkReady() { events.add("sdkReady"); }
        public void sdkFailed() { events.add("sdkFailed"); }
        public void adLoaded() { events.add("adLoaded"); }
        public void adOpened() { events.add("adOpened"); }
        public void adClicked() { events.add("adClicked"); }
        public void adClosed() { events.add("adClosed"); }
        public void adFailed() { events.add("adFailed"); }
    };

    /**
     * For example, config("admob", "a", "b") gives one admob network whose placements are
     * {"unitId":"a"} and {"unitId":"b"}.
     */
    static String config(String network, String... units)
    {
        StringBuilder placements = new StringBuilder();
        for (String unit : units)
            placements.append(placements.length() == 0 ? "" : ",").append("{\"unitId\":\"").append(unit).append("\"}");
        return "{\"time\":7,\"data\":{\"mode\":1,\"enabled\":1,\"appKey\":\"key\",\"networks\":[{\"network\":\""
                + network + "\",\"networkKey\":\"app\",\"placements\":[" + placements + "]}]}}";
    }

    @Before
    public void setUp() throws Exception
    {
        server.setDispatcher(new Dispatcher()
        {
            @Override
            public MockResponse dispatch(RecordedRequest request)
            {
                // encodedPath leaves out the query, so the pkg, devid, os and sv parameters do not
                // affect the lookup.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // This must be set before any SDK call. The URL ends in "/", as Retrofit needs.
        System.setProperty("ads.baseUrl", server.url("/").toString());
        // An activity is needed by cache and by the consent form.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }

    void await(BooleanSupplier condition) throws InterruptedException
    {
        // The condition is checked up to 500 times with 10 ms sleeps, about 5 seconds in all. The
        // assertion message shows the events seen so far.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    /**
     * Serves the given config, starts a fresh AdManager and returns once sdkReady has arrived.
     */
    AdManager readyManager(String config) throws InterruptedException
    {
        answers.put("/config", config);
        AdManager manager = new AdManager();
        manager.setAdListener(listener);
        manager.start(RuntimeEnvironment.getApplication());
        await(() -> events.contains("sdkReady"));
        return manager;
    }

    @Test
    public void initCacheAndShowReachTheAppThroughAdsSdk() throws Exception
    {
        List<String> lines = new CopyOnWriteArrayList<>();
        // The sink is set before init so the tests can wait on init's own lines.
        AdsSdk.setLogSink(new LogSink()
        {
            public void log(String tag, String message) { lines.add(tag + ": " + message); }
            public void event(int code, String message) { lines.add(code + " " + message); }
        });
        answers.put("/config", config("admob", "unit"));
        answers.put("/cache", CACHE_OK);
        AdsSdk.init(RuntimeEnvironment.getApplication());
        // This is the line the sink writes for event 27 with the message "initialized".
        await(() -> lines.contains("27 initialized"));

        // A listener set after ready gets sdkReady at once.
        AdsSdk.setAdListener(listener);
        assertEquals("[sdkReady]", events.toString());

        // takeRequest returns the first request the server got, which is the config fetch.
        RecordedRequest request = server.takeRequest();
        assertEquals("/config", request.getRequestUrl().encodedPath());
        assertEquals(activity.getPackageName(), request.getRequestUrl().queryParameter("pkg"));
        assertEquals("10.1.0", request.getRequestUrl().queryParameter("sv"));
        assertTrue(request.getRequestUrl().queryParameter("devid").length() > 0);
        // The interceptor adds this header only when a User-Agent is known.
        assertTrue(request.getHeader("User-Agent").length() > 0);

        AdsSdk.cache(activity);
        await(() -> AdsSdk.isReady());
        AdsSdk.show();
        await(() -> events.contains("adClosed"));
        // The exact order checks that each callback arrives once.
        assertEquals("[sdkReady, adLoaded, adOpened, adClosed]", events.toString());
        // The ad was taken by show, so nothing is waiting any more.
        assertFalse(AdsSdk.isReady());
        // This checks that cache and show both reached the sink.
        assertTrue(lines.toString(), lines.contains("AdsSdk: cache") && lines.contains("31 show"));
    }

    @Test
    public void negativeCodeAndFailedCheckGiveAdFailed() throws Exception
    {
        AdManager manager = readyManager(config("admob", "unit"));

        // A negative cache code is expected to end in adFailed.
        answers.put("/cache", "{\"data\":{\"code\":-1}}");
        manager.cache(activity);
        await(() -> events.contains("adFailed"));

        // With no entry the server answers 404, which ApiCallback reports as a failure.
        answers.remove("/cache");
        manager.cache(activity);
        // Three events are sdkReady plus one adFailed for each cache call.
        await(() -> events.size() == 3);
        assertEquals("[sdkReady, adFailed, adFailed]", events.toString());
        assertFalse(manager.isReady());
    }

    @Test
    public void waterfallEndsInRetryAndTheRefreshedConfigUpdatesTheInstance() throws Exception
    {
        AdManager manager = readyManager(config("admob", ""));
        answers.put("/cache", CACHE_OK);
        // The refresh after every adapter failed reads this config: the empty unit fails, the next loads.
        answers.put("/config", config("admob", "", "unit"));

        // The single pair fails, so the waterfall runs out and the listener gets adFailed.
        manager.cache(activity);
        await(() -> events.contains("adFailed"));
        // The third request shows the refreshed config has been fetched before cache runs again.
        await(() -> server.getRequestCount() == 3);

        manager.cache(activity);
        await(() -> manager.isReady());
        assertEquals("[sdkReady, adFailed, adLoaded]", events.toString());
    }

    @Test
    public void consentChoiceReachesTheNextLoad() throws Exception
    {
        AdManager manager = readyManager(config("admob", "unit"));
        answers.put("/cache", CACHE_OK);
        manager.requestConsent(activity, false, new ConsentDialogListener()
        {
            public void onConsentFormOpened() { events.add("consentOpened"); }
            public void onError(String error) { events.add(error); }
        });
        // "No" stores status 2, meaning non-personalised ads only.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        manager.cache(activity);
        await(() -> manager.isReady());
        assertEquals("[sdkReady, consentOpened, adLoaded]", events.toString());
        // The stored No choice is expected to reach the next AdMob request as npa "1".
        assertEquals("1", InterstitialAd.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void configWithoutAKnownNetworkGivesSdkFailed() throws Exception
    {
        // AdFactory has no adapter for this name, so the instance is left with no adapters.
        answers.put("/config", config("unknown", "unit"));
        AdManager manager = new AdManager();
        manager.setAdListener(listener);
        manager.start(RuntimeEnvironment.getApplication());
        await(() -> events.contains("sdkFailed"));
        // show with nothing loaded must leave the manager not ready.
        manager.show();
        assertFalse(manager.isReady());
    }
}
