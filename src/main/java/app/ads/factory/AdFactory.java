/*
 * Builds an AdInstance and creates its network adapters. create makes the instance and passes it
 * the config. During update, the instance calls back createAdapter once for each network entry.
 * createAdapter picks the adapter class by the exact, case-sensitive network name, so "AdMob"
 * matches no case. A name it does not know is logged and gives null, and the instance skips that
 * entry.
 */
package app.ads.factory;

import com.caramelads.model.AdConfig;
import com.caramelads.model.SdkConfig;

import app.ads.logging.Logger;
import app.ads.mediation.AdInstance;
import app.ads.mediation.AdMobInterstitialAdapter;
import app.ads.mediation.AdNetworkAdapter;
import app.ads.mediation.AppLovinInterstitialAdapter;
import app.ads.mediation.CarameladsInterstitialAdapter;
import app.ads.mediation.CriteoInterstitialAdapter;
import app.ads.mediation.FacebookInterstitialAdapter;
import app.ads.mediation.InMobiBannerAdapter;
import app.ads.mediation.InMobiInterstitialAdapter;
import app.ads.mediation.IronSourceInterstitialAdapter;

/**
 * Builds the ad instance and maps each network name of the config to its adapter.
 */
public class AdFactory
{
    private Logger log = Logger.forClass(AdFactory.class);

    public AdInstance create(SdkConfig config)
    {
        // The instance holds this factory before update runs, because update calls createAdapter
        // on it.
        AdInstance instance = new AdInstance(this);
        instance.update(config);
        return instance;
    }

    /**
     * Returns null for a network name that no adapter serves.
     */
    public AdNetworkAdapter createAdapter(AdConfig config, AdNetworkAdapter.Listener listener)
    {
        // String.valueOf turns a null name into "null", which matches no case and falls to
        // default. A switch on a null String would throw instead.
        switch (String.valueOf(config.network))
        {
            case "admob":
                return new AdMobInterstitialAdapter(config, listener);
            case "applovin":
                return new AppLovinInterstitialAdapter(config, listener);
            case "caramelads":
                return new CarameladsInterstitialAdapter(config, listener);
            case "criteo":
                return new CriteoInterstitialAdapter(config, listener);
            case "facebook":
                return new FacebookInterstitialAdapter(config, listener);
            case "inmobi":
                return new InMobiInterstitialAdapter(config, listener);
            case "inmobi_banner":
                return new InMobiBannerAdapter(config, listener);
            case "ironsource":
                return new IronSourceInterstitialAdapter(config, listener);
            default:
                log.info("unknown network " + config.network);
                return null;
        }
    }
}
