/*
 * Checks Criteo's integration lookup and its acquire-release wrapper under Robolectric. Detector
 * subclasses b, so each test sets the AdMob and MoPub answers by hand instead of probing for
 * classes. Class c is given a real preferences file and is expected to read and write the
 * CriteoCachedIntegration key there.
 */
package com.criteo.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.criteo.publisher.v.a_2;
import com.criteo.publisher.v.b;
import com.criteo.publisher.v.c;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CriteoHelpersTest {

    /**
     * Both flags start false, so a fresh Detector reports neither SDK as present.
     */
    private static class Detector extends b {
        boolean adMob, moPub;

        @Override public boolean a() { return adMob; }

        @Override public boolean b() { return moPub; }
    }

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("criteo", 0);

    @Test
    public void detectedIntegrationWinsOverCachedOne() {
        Detector detector = new Detector();
        c integration = new c(prefs, detector);
        // With nothing detected and nothing cached, FALLBACK is expected.
        assertSame(a_2.FALLBACK, integration.c());

        integration.a(a_2.MOPUB_MEDIATION);
        assertEquals("MOPUB_MEDIATION", prefs.getString("CriteoCachedIntegration", null));
        // b() is expected to return the cached integration's id, which is 1 for MOPUB_MEDIATION
        // according to a_2.
        assertEquals(a_2.MOPUB_MEDIATION.a(), integration.b());

        detector.adMob = true;
        assertSame(a_2.ADMOB_MEDIATION, integration.c());
        detector.moPub = true;
        // When both SDKs are detected, the expected answer is FALLBACK rather than either of them.
        assertSame(a_2.FALLBACK, integration.c());
        detector.adMob = false;
        assertSame(a_2.MOPUB_MEDIATION, integration.c());

        // The build holds the AdMob stand-in and no MoPub class.
        assertSame(a_2.ADMOB_MEDIATION, new c(prefs, new b()).c());
    }

    @Test
    public void unknownCachedNameFallsBack() {
        c integration = new c(prefs, new Detector());
        // STANDALONE names none of a_2's constants, so FALLBACK is expected.
        prefs.edit().putString("CriteoCachedIntegration", "STANDALONE").commit();
        assertSame(a_2.FALLBACK, integration.c());
    }

    @Test
    public void handlerFailureReleasesOnceAndRethrows() {
        // counts[0] tallies the calls to a() and counts[1] the calls to b().
        int[] counts = new int[2];
        com.criteo.publisher.s.a_2 resource = new com.criteo.publisher.s.a_2() {
            @Override protected void a() { counts[0]++; }

            @Override protected void b() { counts[1]++; }
        };

        boolean[] ranAcquired = {false};
        resource.a(r -> {
            // Records whether a() had already run exactly once by the time the handler started.
            ranAcquired[0] = counts[0] == 1;
            return Unit.INSTANCE;
        });
        assertTrue(ranAcquired[0]);
        assertEquals(0, counts[1]);

        // Released when the handler throws, and not again when the handler released first.
        assertRethrows(resource, false);
        assertEquals(1, counts[1]);
        assertRethrows(resource, true);
        // Totals after three calls: a() ran three times and b() twice, none for the clean run and
        // one for each throwing run.
        assertEquals(3, counts[0]);
        assertEquals(2, counts[1]);
    }

    private static void assertRethrows(com.criteo.publisher.s.a_2 resource, boolean releaseFirst) {
        RuntimeException boom = new RuntimeException("boom");
        try {
            resource.a(r -> {
                if (releaseFirst) r.a();
                throw boom;
            });
            fail();
        } catch (RuntimeException e) {
            // The same exception object must come out, not a wrapper around it.
            assertSame(boom, e);
        }
    }
}
