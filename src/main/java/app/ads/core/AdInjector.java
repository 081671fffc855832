/*
 * Builds an ad instance on a worker thread from a fetched SdkConfig and reports the result through
 * the Handler passed in. inject stores the context and config, then queues this Runnable on the
 * SdkUtils executor. run calls AdFactory and posts message 101 with the instance, while a failure
 * to queue posts 100 with the config.
 */
package app.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.caramelads.model.SdkConfig;

import app.ads.factory.AdFactory;
import app.ads.logging.Logger;
import app.ads.mediation.AdInstance;

class AdInjector implements Runnable
{
    private Context context;
    private SdkConfig sdkConfig;
    private Handler handler;
    private Logger log = Logger.forClass(AdInjector.class);

    AdInjector(Handler handler)
    {
        this.handler = handler;
    }

    void inject(Context context, SdkConfig sdkConfig)
    {
        this.context = context;
        this.sdkConfig = sdkConfig;

        try
        {
            log.event(17, "injected");
            log.info("injected");

            SdkUtils.execute(this);
        }
        catch (Exception e)
        {
            handler.sendMessage(Message.obtain(null, 100, sdkConfig));
            log.event(15, "can't inject");
            log.info("can't inject");
        }
    }

    @Override
    public void run()
    {
        log.info("Injector run");
        buildAd();
    }

    private void buildAd()
    {
        AdInstance instance = new AdFactory().create(this.sdkConfig);

        // Posting through the handler means the instance is handled on that handler's thread, not
        // on the executor thread that built it.
        handler.sendMessage(Message.obtain(null, 101, instance));
    }
}
