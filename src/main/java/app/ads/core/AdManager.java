/*
 * Drives the SDK lifecycle through a small state machine and relays ad events to the app's
 * CaramelAdListener. start moves from idle to preparing, records device and app details in AppInfo
 * and hands off to ConfigManager. configListener receives the built AdInstance and attaches
 * adCallback, whose init callbacks set ready or failed. show, isReady and cache act only in the
 * ready state, and each relay to the app listener is skipped when no listener is set.
 */
package app.ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.caramelads.model.ApiResponse;
import com.caramelads.model.CacheStatus;
import com.caramelads.sdk.CaramelAdListener;
import com.caramelads.sdk.ConsentDialogListener;

import retrofit2.Call;
import retrofit2.Response;

import app.ads.data.ApiCallback;
import app.ads.data.ApiService;
import app.ads.data.AppInfo;
import app.ads.logging.LogSink;
import app.ads.logging.Logger;
import app.ads.mediation.AdInstance;

final class AdManager
{
    private ConfigManager.ConfigListener configListener = new ConfigManager.ConfigListener()
    {
        @Override
        public void onConfigReady(AdInstance instance)
        {

            // Stores the instance but leaves state at preparing; state becomes ready only when the
            // instance later reports onInitialized.
            adInstance = instance;
            adInstance.setListener(adCallback);

        }

        @Override
        public void onConfigFailed()
        {
            // Marks the SDK failed; because start only acts from idle, a later start call does not
            // retry.
            state = 3;

            log.info("failed");
            log.event(28, "failed");
            if (adListener != null) adListener.sdkFailed();
        }
    };

    private AdInstance.AdInstanceListener adCallback = new AdInstance.AdInstanceListener()
    {
        @Override
        public void onInitFailed()
        {
            state = 3;

            log.info("failed");
            log.event(28, "failed");
            if (adListener != null) adListener.sdkFailed();
        }

        @Override
        public void onRetry()
        {
            // Requests a new config with the refresh flag, so ConfigManager hands the result to
            // the existing instance's update instead of building a new one.
            configManager.refreshConfig();
        }

        @Override
        public void onInitialized()
        {
            state = 2;

            log.info("initialized");
            log.event(27, "initialized");
            if (adListener != null) adListener.sdkReady();
        }

        @Override
        public void onAdClicked()
        {
            if (adListener != null) adListener.adClicked();
        }

        @Override
        public void onAdClosed()
        {
            if (adListener != null) adListener.adClosed();
        }

        @Override
        public void onAdLoaded()
        {
            if (adListener != null) adListener.adLoaded();
        }

        @Override
        public void onAdOpened()
        {
            if (adListener != null) adListener.adOpened();
        }

        @Override
        public void onAdFailed(Throwable error)
        {
            if (adListener != null) adListener.adFailed();
        }
    };

    private Logger log = Logger.forClass(AdManager.class);
    private ConfigManager configManager;
    private AdInstance adInstance;
    private CaramelAdListener adListener;
    // 0 = idle, 1 = preparing, 2 = ready, 3 = failed
    private int state = 0;

    AdManager()
    {
        this.configManager = new ConfigManager(configListener);
    }

    void start(Context context)
    {
        // Only the first call from idle starts preparation; later calls, including calls made
        // after a failure, are ignored.
        if (state == 0)
        {
            state = 1;

            applyAppInfo(context);
            configManager.init(context);

            log.info("preparing...");
        }
    }

    private void applyAppInfo(Context context)
    {
        // AppInfo fields are static, so these values are visible process-wide to any code that
        // reads AppInfo.
        AppInfo.packageName = context.getPackageName();
        AppInfo.deviceId = SdkUtils.getDeviceId(context);
        AppInfo.userAgent = SdkUtils.getUserAgent(context);
        AppInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        AppInfo.sdkVersion = "10.1.0";
    }

    void show()
    {
        if (state != 2) return;

        if (!SdkFlags.isEnabled())
            return;

        adInstance.show();
    }

    boolean isReady()
    {
        // State is checked first, so adInstance is only dereferenced once an instance has reported
        // itself initialized.
        return state == 2 && adInstance.isReady();
    }

    void cache(final Activity activity)
    {
        if (state == 2) {

            // Before caching, the server is asked for a cache status: a non-negative code lets the
            // instance cache for the activity, while a negative code or a network failure reaches
            // the app as adFailed.
            Call<ApiResponse<CacheStatus>> request = ApiService.fetchCacheStatus();
            request.enqueue(new ApiCallback<CacheStatus>() {
                @Override
                protected void onSuccess(ApiResponse<CacheStatus> dto, Response response) {

                    if (dto.data.code >= 0)
                        adInstance.cache(activity);
                    else adCallback.onAdFailed(null);
                }

                @Override
                public void onFailure(Call<ApiResponse<CacheStatus>> call, Throwable t) {
                    adCallback.onAdFailed(null);
                }
            });
        }
    }


    void setAdListener(CaramelAdListener adListener)
    {
        this.adListener = adListener;
        // A listener set after init has finished still learns of readiness, because sdkReady fires
        // on it immediately.
        if (state == 2 && adListener != null)
            this.adListener.sdkReady();
    }

    void requestConsent(Context context, boolean debug, ConsentDialogListener consentListener)
    {
        // Before an instance exists, the request is dropped and the consent listener is never
        // called.
        if (adInstance != null)
        {
            adInstance.requestConsent(context, debug, new AdInstance.ConsentFormListener()
            {
                @Override
                public void onConsentFormOpened()
                {
                    if (consentListener != null)
                        consentListener.onConsentFormOpened();
                }

                @Override
                public void onError(String error)
                {
                    if (consentListener != null)
                        consentListener.onError(error);
                }
            });
        }
    }

    void setLogSink(LogSink logSink)
    {
        Logger.setSink(logSink);
    }
}
