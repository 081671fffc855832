package com.caramelads.internal.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.mediation.AdInstance;

/**
 * The user's choice on personalised ads: 0 = no choice yet, 1 = personalised ads allowed,
 * 2 = non-personalised only. Kept in SharedPreferences, so it outlives the process.
 */
public final class ConsentManager
{
    /**
     * Guarded by getInstance's lock.
     */
    private static ConsentManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ConsentManager(Context context)
    {
        this.context = context;
        this.prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /**
     * One per process, bound to the application context.
     */
    public static synchronized ConsentManager getInstance(Context context)
    {
        Context application = context.getApplicationContext();
        // Replaced when another application context arrives, as with each Robolectric test.
        if (instance == null || instance.context != application)
            instance = new ConsentManager(application);
        return instance;
    }

    public int getConsentStatus()
    {
        // 0 while nothing is stored.
        return prefs.getInt("status", 0);
    }

    /**
     * Shows the form while no choice is stored, and always when debug is true.
     */
    public void requestConsent(Context context, boolean debug, AdInstance.ConsentFormListener listener)
    {
        // An AlertDialog needs an Activity window.
        if (!(context instanceof Activity))
        {
            listener.onError("the consent form needs an Activity");
            return;
        }
        // debug shows the form even when a choice is stored.
        if (getConsentStatus() != 0 && !debug)
        {
            listener.onError("a consent choice is stored");
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle("Personalised ads")
                .setMessage("May the ads you see be personalised to your interests?")
                .setPositiveButton("Yes", (dialog, which) -> prefs.edit().putInt("status", 1).apply())
                .setNegativeButton("No", (dialog, which) -> prefs.edit().putInt("status", 2).apply())
                .show();
        // Reported when the dialog shows, not when it is answered. Dismissing without a button
        // leaves status 0.
        listener.onConsentFormOpened();
    }
}
