/*
 * Drives ConsentManager's form through four requests and records the listener calls in order. A
 * request with the application context and true shows no dialog and reports an error. A request
 * with an activity shows the form, and pressing its positive button stores status 1. After that, a
 * request with false reports that a choice is stored and shows nothing, while a request with true
 * shows the form again.
 */
package com.caramelads.internal.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.mediation.AdInstance;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest
{
    final List<String> calls = new ArrayList<>();
    final AdInstance.ConsentFormListener listener = new AdInstance.ConsentFormListener()
    {
        public void onConsentFormOpened() { calls.add("opened"); }
        public void onError(String error) { calls.add(error); }
    };

    @Test
    public void theFormNeedsAnActivityAndShowsForAStoredChoiceOnlyInDebug()
    {
        ConsentManager consent = ConsentManager.getInstance(RuntimeEnvironment.getApplication());
        consent.requestConsent(RuntimeEnvironment.getApplication(), true, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        consent.requestConsent(activity, false, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, consent.getConsentStatus());
        // reset forgets the latest dialog, so the null check that follows sees only dialogs
        // created by later requests.
        ShadowAlertDialog.reset();

        consent.requestConsent(activity, false, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        consent.requestConsent(activity, true, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        assertEquals("[the consent form needs an Activity, opened, a consent choice is stored, opened]", calls.toString());
    }
}
