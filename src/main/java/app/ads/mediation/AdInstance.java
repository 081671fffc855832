/*
 * Runs the waterfall over the adapters built from the config. update rebuilds a flat list of
 * (adapter, placement) pairs in config order. cache starts the first pair, each onFailed starts
 * the next one, and onLoaded marks the current adapter's ad as ready for show. When the pairs run
 * out, the listener gets onAdFailed and then onRetry. update must run before setListener, because
 * setListener reports the init result at once. A listener must also be set before cache, because
 * an empty waterfall calls it straight away.
 */
package app.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.caramelads.internal.consent.ConsentManager;
import com.caramelads.model.AdConfig;
import com.caramelads.model.AdPlacement;
import com.caramelads.model.SdkConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ads.factory.AdFactory;
import app.ads.logging.Logger;

/**
 * The ad behind AdsSdk: runs the waterfall over the adapters of the config and reports to
 * AdManager.
 */
public class AdInstance implements AdNetworkAdapter.Listener
{
    public interface AdInstanceListener
    {
        void onInitFailed();

        void onRetry();

        void onInitialized();

        void onAdClicked();

        void onAdClosed();

        void onAdLoaded();

        void onAdOpened();

        void onAdFailed(Throwable error);
    }

    public interface ConsentFormListener
    {
        void onConsentFormOpened();

        void onError(String error);
    }

    private final AdFactory factory;
    /**
     * Each adapter that was built is kept here so the next update can clear it, including an
     * adapter that has no placements and is never started.
     */
    private final List<AdNetworkAdapter> adapters = new ArrayList<>();
    // One entry per (adapter, placement) pair, in config order.
    private final List<AdNetworkAdapter> pairAdapters = new ArrayList<>();
    /**
     * This list runs parallel to pairAdapters by index. For example, admob[u1,u2] and inmobi[u3]
     * give the pairs (admob,u1), (admob,u2) and (inmobi,u3).
     */
    private final List<AdPlacement> pairPlacements = new ArrayList<>();
    private AdInstanceListener listener;
    private WeakReference<Activity> activityRef;
    // The adapter started last, and the one whose ad waits for show.
    private AdNetworkAdapter current;
    private AdNetworkAdapter loaded;
    /**
     * Index of the next pair to start.
     */
    private int next;
    private Logger log = Logger.forClass(AdInstance.class);

    public AdInstance(AdFactory factory)
    {
        this.factory = factory;
    }

    public void setListener(AdInstanceListener listener)
    {
        this.listener = listener;
        // Only whether adapters exist is checked, so a config whose adapters have no placements
        // still reports initialized, and cache then fails at once.
        if (adapters.isEmpty())
            listener.onInitFailed();
        else
            listener.onInitialized();
    }

    public void update(SdkConfig config)
    {
        // Old adapters are cleared before they are dropped. Resetting loaded keeps an ad from the
        // old config from being shown.
        for (AdNetworkAdapter adapter : adapters)
            adapter.clear();
        adapters.clear();
        pairAdapters.clear();
        pairPlacements.clear();
        loaded = null;

        // A config with no network list leaves the instance empty, so setListener reports init
        // failed.
        if (config.networks == null) return;
        for (AdConfig adConfig : config.networks)
        {
            AdNetworkAdapter adapter = factory.createAdapter(adConfig, this);
            if (adapter == null) continue;
            adapters.add(adapter);
            if (adConfig.placements == null) continue;
            for (AdPlacement placement : adConfig.placements)
            {
                pairAdapters.add(adapter);
                pairPlacements.add(placement);
            }
        }
    }

    public void cache(Activity activity)
    {
        // A weak reference keeps the instance and the adapters from holding the activity alive.
        activityRef = new WeakReference<>(activity);
        // Each cache call starts again from the first pair.
        next = 0;
        startNext();
    }

    private void startNext()
    {
        if (next < pairAdapters.size())
        {
            current = pairAdapters.get(next);
            AdPlacement placement = pairPlacements.get(next);
            // next is raised before start, so an onFailed that arrives during start moves on to
            // the following pair and does not repeat this one.
            next++;
            log.info("waterfall " + current.getClass().getSimpleName() + " " + placement);
            current.start(activityRef, placement);
        }
        else
        {
            // Reached when next equals the pair count. For example, with 3 pairs that all fail,
            // next becomes 3.
            listener.onAdFailed(new IllegalStateException("no adapter filled"));
            listener.onRetry();
        }
    }

    public boolean isReady()
    {
        return loaded != null;
    }

    public void show()
    {
        AdNetworkAdapter adapter = loaded;
        if (adapter == null) return;
        // loaded is cleared before show, so isReady is false during the show and a second show
        // call does nothing.
        loaded = null;
        adapter.show();
    }

    public void requestConsent(Context context, boolean debug, ConsentFormListener consentListener)
    {
        ConsentManager.getInstance(context).requestConsent(context, debug, consentListener);
    }

    @Override
    public void onLoaded(AdPlacement placement)
    {
        // The adapter started last is taken as the one that loaded, since only one pair runs at a
        // time.
        loaded = current;
        listener.onAdLoaded();
    }

    @Override
    public void onOpened(AdPlacement placement, String autoClose)
    {
        listener.onAdOpened();
    }

    @Override
    public void onClicked(AdPlacement placement)
    {
        listener.onAdClicked();
    }

    @Override
    public void onClosed(AdPlacement placement)
    {
        listener.onAdClosed();
    }

    @Override
    public void onFailed(AdPlacement placement)
    {
        // A failure of any adapter moves the waterfall on to the next pair.
        startNext();
    }
}
