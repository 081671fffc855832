/*
 * Runs the caramelads interstitial end to end against a MockWebServer. The first ad request gets a
 * 404, the second gets the JSON read from stubs/server/ex.json, and the third answers the
 * impression post. The base URL reaches the SDK through the ads.baseUrl system property, which
 * tearDown clears when it stops the server. The test waits on the main looper for loaded, checks
 * the query and headers of both fetches, shows the ad, and compares the posted event body with the
 * served JSON.
 */
package com.aldero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebSettings;

import com.caramelads.model.AdConfig;
import com.caramelads.model.AdPlacement;
import com.caramelads.model.ConfigResponse;
import com.caramelads.model.SdkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.data.AppInfo;
import app.ads.factory.AdFactory;
import app.ads.mediation.AdInstance;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * Replies go out in enqueue order, one per request, which lets the test script the failing
     * fetch, the ad and the event reply in turn.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Cleared so the property set by the test does not reach later tests in the same JVM.
        System.clearProperty("ads.baseUrl");
    }

    @Test
    public void failedFetchMovesOnThenAdShowsAndImpressionReachesServer() throws Exception {
        String ex = new String(Files.readAllBytes(Paths.get("stubs/server/ex.json")), "UTF-8");
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(ex));
        // An empty 200 reply for the impression event post.
        server.enqueue(new MockResponse());
        server.start();
        System.setProperty("ads.baseUrl", server.url("/").toString());
        AppInfo.appKey = "app-key";
        // The custom1 value set here is expected to come back in the event body, as the last
        // assertion checks.
        com.aldero.config.SdkConfig.Companion.getConfig().setCustom1("tag-1");

        // Two placements in waterfall order: "missing" is the one answered with 404, and "unit-2"
        // is the one that receives the ad.
        AdInstance ad = new AdFactory().create(new SdkConfig(caramelads("missing", "unit-2")));
        ad.setListener(recorder());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.cache(activity);
        // The fetch runs off the main thread, so a single idle is not enough; await keeps polling
        // until loaded arrives.
        await("loaded");

        // The first placement's 404 failed its load, so the waterfall tried the second.
        assertEquals("missing", server.takeRequest().getRequestUrl().queryParameter("unitkey"));
        // takeRequest hands back requests in arrival order, so this is the fetch for the second
        // placement.
        RecordedRequest fetch = server.takeRequest();
        HttpUrl url = fetch.getRequestUrl();
        assertEquals("/ex", url.encodedPath());
        assertEquals("unit-2", url.queryParameter("unitkey"));
        assertEquals(activity.getPackageName(), url.queryParameter("pkg"));
        assertEquals("app-key", url.queryParameter("uid"));
        assertEquals("0.10.8.1", url.queryParameter("ver"));
        assertEquals("35", url.queryParameter("av"));
        assertNotNull(url.queryParameter("sv"));
        assertEquals(WebSettings.getDefaultUserAgent(activity), fetch.getHeader("User-Agent"));
        assertEquals(System.getProperty("http.agent", "android"), fetch.getHeader("Android-Agent"));

        ad.show();
        // No idle runs between show and this check, so show itself must have reported opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("loaded", "opened"), events);

        // Waits up to five seconds; on timeout takeRequest returns null and the next line throws.
        RecordedRequest event = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", event.getMethod());
        assertEquals("/event", event.getRequestUrl().encodedPath());
        assertEquals("1", event.getRequestUrl().queryParameter("type"));
        JsonObject sent = new Gson().fromJson(event.getBody().readUtf8(), JsonObject.class);
        JsonObject served = new Gson().fromJson(ex, JsonObject.class);
        // Each bid field must be echoed unchanged; the values are compared as Gson elements, so a
        // number sent back as a string also fails.
        for (String key : new String[] {"dspid", "cid", "crid", "id", "price"})
            assertEquals(key, served.get(key), sent.get(key));
        assertEquals("tag-1", sent.get("custom1").getAsString());
    }

    /**
     * Sets no network key, only the network name and one placement per id, in order.
     */
    private static ConfigResponse caramelads(String... unitIds) {
        AdConfig network = new AdConfig();
        network.network = "caramelads";
        network.placements = new ArrayList<>();
        for (String unitId : unitIds) {
            AdPlacement placement = new AdPlacement();
            placement.unitId = unitId;
            network.placements.add(placement);
        }
        ConfigResponse config = new ConfigResponse();
        config.networks = Arrays.asList(network);
        return config;
    }

    /**
     * Polls for up to five seconds, draining the main looper each round so that callbacks posted
     * from the network thread get to run; the sleep gives that thread time to work.
     */
    private void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains(event)) {
            assertTrue("no " + event + " in " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private AdInstance.AdInstanceListener recorder() {
        return new AdInstance.AdInstanceListener() {
            @Override public void onInitFailed() { events.add("initFailed"); }
            @Override public void onRetry() { events.add("retry"); }
            // Ignored on purpose, so the event list starts at loaded.
            @Override public void onInitialized() {}
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdFailed(Throwable error) { events.add("failed"); }
        };
    }
}
