/*
 * Fetches the SDK configuration on a background HandlerThread and turns it into a new ad instance
 * or an update of the current one. ConfigFetcher runs the blocking request, stores flags and keys,
 * then posts the result to mainHandler. A first config goes to AdInjector, a refresh goes to the
 * existing instance's update, and a failure schedules a retry 15 minutes later. AdInjector answers
 * through callbackHandler, which records the instance and notifies the ConfigListener; both
 * handlers use the main looper, so adInstance is touched only on that thread.
 */
package app.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.caramelads.model.AdConfig;
import com.caramelads.model.ApiResponse;
import com.caramelads.model.ConfigResponse;
import com.caramelads.model.SdkConfig;

import app.ads.data.ApiService;
import app.ads.data.AppInfo;
import app.ads.data.Prefs;
import app.ads.logging.Logger;
import app.ads.mediation.AdInstance;
import retrofit2.Response;

final class ConfigManager
{
    private final AdInjector injector;
    private final Handler workerHandler;
    private ConfigListener listener;
    private AdInstance adInstance;
    private Context context;
    private Logger log = Logger.forClass(ConfigManager.class);

    ConfigManager(ConfigListener listener)
    {
        this.listener = listener;
        // Field initializers run before the constructor body, so callbackHandler is already built
        // here even though it is declared further down.
        this.injector = new AdInjector(callbackHandler);

        HandlerThread thread = new HandlerThread("BACKGROUND");
        thread.start();

        // Fetches posted to this handler run one after another on this single background thread.
        workerHandler = new Handler(thread.getLooper());

        log.info("initialized");
    }

    void init(Context context)
    {
        this.context = context;
        requestConfig(false, 0);
    }

    void refreshConfig()
    {
        requestConfig(true, 0);
    }

    private void requestConfig(boolean refresh, long delay)
    {
        log.info("config request");
        workerHandler.postDelayed(new ConfigFetcher(refresh), delay);
    }

    private class ConfigFetcher implements Runnable
    {
        private Logger log = Logger.forClass(ConfigFetcher.class);
        private boolean refresh;

        ConfigFetcher(boolean refresh)
        {
            this.refresh = refresh;
        }


        @Override
        public void run()
        {
            try
            {
                // execute is synchronous and runs here on the background thread. Any exception,
                // such as one from a null body or null data, lands in the catch and is reported as
                // message 3.
                Response<ApiResponse<ConfigResponse>> response = ApiService.fetchConfig().execute();
                ApiResponse<ConfigResponse> dto = response.body();

                // Stores the enabled flag keyed by mode; the flag counts as on only when the
                // server sends exactly 1.
                Prefs.setEnabled(dto.data.mode, dto.data.enabled == 1);

                if (dto.data.networks == null || dto.data.networks.isEmpty())
                {
                    log.info("config response networks empty");
                }
                else
                {
                    StringBuilder builder = new StringBuilder();
                    for (AdConfig config : dto.data.networks)
                        builder.append(config.toString());

                    log.info("config response networks " + builder);
                }

                AppInfo.configTime = dto.time;
                AppInfo.appKey = dto.data.appKey;

                SdkConfig sdkConfig = new SdkConfig(dto.data);

                if (refresh)
                {
                    mainHandler.sendMessage(Message.obtain(null, 2, sdkConfig));
                    log.info("config updated");
                    log.event(19, "config updated");
                }
                else
                {
                    mainHandler.sendMessage(Message.obtain(null, 1, sdkConfig));
                    log.info("config is done");
                    log.event(18, "config is done");
                }
            }
            catch (Exception e)
            {
                log.info("config is failed");
                log.event(20, "config is failed");
                mainHandler.sendEmptyMessage(3);
            }
        }
    }


    interface ConfigListener
    {
        void onConfigReady(AdInstance instance);

        void onConfigFailed();
    }

    // 1 = first config received, 2 = config refreshed, 3 = request failed (retry later)
    private Handler mainHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 3:
                    // Retries after 15 * 60 * 1000 = 900000 ms. The retry is a refresh only if an
                    // instance was already built; otherwise it repeats the first-config path.
                    requestConfig(adInstance != null, 15 * 60 * 1000);
                    break;

                case 1:
                    SdkConfig sdkConfig = (SdkConfig) msg.obj;
                    injector.inject(context, sdkConfig);
                    break;

                case 2:
                    // Refreshes are requested only by the instance's onRetry or by a failed retry
                    // with an instance present, so adInstance is set when this runs.
                    adInstance.update((SdkConfig) msg.obj);
                    break;
            }
        }
    };

    // 101 = ad instance built, anything else = failure
    private Handler callbackHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 101:
                    adInstance = (AdInstance) msg.obj;
                    listener.onConfigReady(adInstance);
                    break;

                // Any code other than 101, such as AdInjector's 100, is treated as a failure.
                default:
                    listener.onConfigFailed();
                    break;
            }
        }
    };
}
