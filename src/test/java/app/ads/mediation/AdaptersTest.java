/*
 * Runs each ad network adapter through the mediation factory under Robolectric and checks the
 * order of the listener callbacks it reports. The cache helper builds a one-network config, lets
 * AdFactory create the AdInstance, and attaches a recorder that appends one word per callback to a
 * shared list. It then calls cache with the set-up activity and drains the main looper, so posted
 * SDK callbacks have run before any assertion. setUp resets static SDK flags before each test. The
 * tests compare the joined event words, the consent value each SDK ended up with, and the layout
 * of the InMobi banner host.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.caramelads.internal.inmobiads.InmobiAdsActivity;
import com.caramelads.model.AdConfig;
import com.caramelads.model.AdPlacement;
import com.caramelads.model.ConfigResponse;
import com.caramelads.model.SdkConfig;
import com.criteo.publisher.Criteo;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ads.factory.AdFactory;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Shared by every AdInstance a test builds, so calling cache again on the same ad, as the
     * Criteo test does, appends new words after the old ones.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<Activity> controller;

    /**
     * Maps each callback to one word; the error passed to onAdFailed is dropped, so a test can see
     * that a failure happened but not why.
     */
    private final AdInstance.AdInstanceListener recorder = new AdInstance.AdInstanceListener() {
        public void onInitFailed() { events.add("initFailed"); }
        public void onRetry() { events.add("retry"); }
        public void onInitialized() { events.add("initialized"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdFailed(Throwable error) { events.add("failed"); }
    };

    @Before
    public void setUp() throws Exception {
        // setup takes the activity through create, start and resume, so every adapter is handed an
        // activity in the resumed state.
        controller = Robolectric.buildActivity(Activity.class).setup();
        // SDK state is static and outlives a test method in Robolectric's sandbox.
        setStatic(CriteoInterstitialAdapter.class, "sdkInitialized", false);
        // With the singleton cleared, Criteo.getInstance returns null again, so the first Criteo
        // load in each test starts from an uninitialised SDK.
        setStatic(Criteo.class, "instance", null);
        setStatic(AudienceNetworkAds.class, "initialized", false);
    }

    /**
     * Writes a private static field by reflection; getDeclaredField only looks in that exact class
     * and throws NoSuchFieldException for an unknown name, which fails setUp.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Builds the instance for one network as the SDK does, caches an ad and runs the callbacks. */
    private AdInstance cache(String network, String key, String... unitIds) {
        AdConfig config = new AdConfig();
        config.network = network;
        config.networkKey = key;
        config.placements = new ArrayList<>();
        for (String unitId : unitIds) {
            AdPlacement placement = new AdPlacement();
            placement.unitId = unitId;
            config.placements.add(placement);
        }
        ConfigResponse response = new ConfigResponse();
        response.networks = List.of(config);
        AdInstance ad = new AdFactory().create(new SdkConfig(response));
        // Cleared after create and before setListener, so events holds only what this instance
        // reports from its cache call onward.
        events.clear();
        ad.setListener(recorder);
        ad.cache(controller.get());
        // SDK callbacks are posted to the main looper; without idling here, the load result would
        // not yet be in events when cache returns.
        idle();
        return ad;
    }

    private static void idle() {
        // Runs every task that is due now on the paused main looper, including tasks those tasks
        // post, but leaves delayed tasks queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String events() {
        return String.join(" ", events);
    }

    @Test
    public void eachNetworkLoadsAndShowsAnAd() {
        // Two placements: Criteo's first load only initialises its SDK and fails.
        for (String network : new String[] {"admob", "applovin", "criteo", "facebook", "inmobi",
                "ironsource"}) {
            AdInstance ad = cache(network, "key", "1", "1");
            ad.show();
            idle();
            // The network name is the assertion message, so a failure says which adapter broke the
            // expected order.
            assertEquals(network, "initialized loaded opened closed", events());
        }
    }

    @Test
    public void consentStatusReachesEachSdk() throws Exception {
        // Status 2 is checked first, then status 1; only 1 counts as personal in the expectations,
        // so each SDK is tested with consent withheld and then given.
        for (int status : new int[] {2, 1}) {
            controller.get().getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
                    .putInt("status", status).commit();
            boolean personal = status == 1;

            cache("admob", "key", "1");
            Bundle extras =
                    InterstitialAd.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
            // With consent withheld, the AdMob request must carry npa "1" in its AdMob extras;
            // with consent given, either the key or the whole bundle must be absent.
            assertEquals(personal ? null : "1", extras == null ? null : extras.getString("npa"));
            cache("applovin", "key", "1");
            assertEquals(personal, AppLovinSdk.initConsent);
            // setUp ran once for the whole method, so the flag is reset here to let the second
            // pass initialise Criteo again with the new consent.
            setStatic(CriteoInterstitialAdapter.class, "sdkInitialized", false);
            cache("criteo", "key", "1");
            // Criteo is checked through the US privacy opt-out, which must be the inverse of
            // personal.
            assertEquals(!personal, Criteo.getInstance().isUsPrivacyOptOut());
            cache("ironsource", "key", "1");
            assertEquals(personal, IronSource.getConsent());
            for (String network : new String[] {"inmobi", "inmobi_banner"}) {
                InMobiSdk.init(controller.get(), "", null);
                cache(network, "key", "1");
                // The expected JSON holds gdpr "1" in both passes; only gdpr_consent_available
                // follows the stored status, for the interstitial and the banner alike.
                assertEquals(network, "{\"gdpr\":\"1\",\"gdpr_consent_available\":" + personal
                        + "}", InMobiSdk.getConsent().toString());
            }
        }
    }

    @Test
    public void criteoFirstLoadInitialisesAndFailsALaterOneLoads() {
        // B-1 is a non-empty publisher id, so Criteo.Builder.init succeeds and sets the singleton,
        // yet this first load still reports failed and then retry.
        AdInstance ad = cache("criteo", "B-1", "1");
        assertEquals("initialized failed retry", events());
        assertNotNull(Criteo.getInstance());
        // Caching the same instance again does not clear events, so the expected string keeps the
        // first three words and adds loaded.
        ad.cache(controller.get());
        idle();
        assertEquals("initialized failed retry loaded", events());
        // A later adapter finds the SDK initialised and loads its own unit at once.
        cache("criteo", "B-1", "2");
        assertEquals("initialized loaded", events());
    }

    @Test
    public void adapterWithoutListenerDropsAFailure() {
        AdConfig config = new AdConfig();
        config.networkKey = "";
        AdPlacement placement = new AdPlacement();
        placement.unitId = "1";
        // Built directly with a null listener and an empty network key, bypassing AdFactory; there
        // is no assertion, so the test passes only if start and the posted callbacks throw
        // nothing.
        new IronSourceInterstitialAdapter(config, null)
                .start(new WeakReference<>(controller.get()), placement);
        idle();
    }

    @Test
    public void facebookInitialisesThenLoads() {
        // Key "test" turns Audience Network test mode on, and the later adapter with key "key"
        // turns it off again, so the setting follows each adapter's key.
        cache("facebook", "test", "1");
        assertTrue(AudienceNetworkAds.isInitialized(controller.get()));
        assertTrue(AdSettings.isTestMode());
        assertEquals("initialized loaded", events());
        // Initialised now: a later adapter loads at once.
        cache("facebook", "key", "1");
        assertFalse(AdSettings.isTestMode());
        assertEquals("initialized loaded", events());
    }

    @Test
    public void inmobiNonNumericPlacementLoadsNothing() {
        cache("inmobi", "key", "abc");
        // The interstitial records only initialized for the non-numeric id, with neither loaded
        // nor failed.
        assertEquals("initialized", events());
        // The banner parses it in the SDK's init callback, outside start's try.
        assertThrows(NumberFormatException.class, () -> cache("inmobi_banner", "key", "abc"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShowsInInmobiAdsActivityUnderClose() {
        AdInstance ad = cache("inmobi_banner", "key", "1");
        assertEquals("initialized loaded", events());
        ad.show();
        // show starts InmobiAdsActivity; Robolectric records the intent instead of launching it,
        // so the test builds that activity from the intent itself.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InmobiAdsActivity.class.getName(), intent.getComponent().getClassName());
        // The adapter attaches the banner to the one unpaused activity it finds; Robolectric marks
        // none paused, so the first activity leaves.
        controller.pause().stop().destroy();
        ActivityController<InmobiAdsActivity> hostController =
                Robolectric.buildActivity(InmobiAdsActivity.class, intent).setup();
        Activity host = hostController.get();
        // Unlike idle, idleFor advances the clock and also runs tasks posted with a delay of up to
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The host is expected to hold a view tagged "frame", with the banner as its first child
        // and the close button as its second.
        FrameLayout frame = host.getWindow().getDecorView().findViewWithTag("frame");
        assertTrue(frame.getChildAt(0) instanceof InMobiBanner);
        // The adapter asks for the display's size in dp, so the banner fills the display.
        Point size = new Point();
        host.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, frame.getChildAt(0).getLayoutParams().width);
        Button close = (Button) frame.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        assertEquals("initialized loaded opened", events());
        close.performClick();
        assertTrue(host.isFinishing());
        hostController.pause().stop().destroy();
        // closed is checked only after the host has been paused, stopped and destroyed, not
        // directly after the click.
        assertEquals("initialized loaded opened closed", events());
    }
}
