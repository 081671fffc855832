/*
 * Shows an InMobi banner, sized to the whole display, inside a separate activity. init only stores
 * the network key. load builds consent JSON from the consent status and initializes the SDK with
 * it. In the completion callback it creates the banner for the numeric placement id, sizes it and
 * starts loading. show launches InmobiAdsActivity, waits 500 ms, finds the running activity
 * through findActivity and adds the banner to that activity's view tagged "frame". adListener maps
 * banner events to base-class notifications.
 */
package app.ads.mediation;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.caramelads.internal.inmobiads.InmobiAdsActivity;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

public class InMobiBannerAdapter extends AdNetworkAdapter {

    private InMobiBanner banner;

    public InMobiBannerAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void show() {
        // The intent targets InmobiAdsActivity and is started from the stored activity.
        getActivity().startActivity(new Intent(getAppContext(), InmobiAdsActivity.class));
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, such as the UI thread. The Runnable runs on that thread after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // findActivity is called twice. It returns null when no activity record is
                    // unpaused or when the reflection fails, and then nothing is attached.
                    if (findActivity() != null) {
                        View view = findActivity().getWindow().getDecorView().getRootView();
                        attachBanner(view);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private String networkKey;

    @Override
    public void init(String networkKey) {
        // load passes the network key to InMobiSdk.init, while load's adId becomes the
        // banner's numeric placement.
        this.networkKey = networkKey;
    }

    @Override
    protected void load(final String adId) {

        JSONObject consentObject = new JSONObject();
        try {
            int consentStatus = ConsentManager.getInstance(getAppContext()).getConsentStatus();
            // Status 0 maps to gdpr "0" with consent available, and status 1 maps to gdpr "1" with
            // consent available. Any other status, for example 2, maps to gdpr "1" with consent
            // unavailable.
            if (consentStatus == 0) {
                consentObject.put("gdpr", "0");
                consentObject.put("gdpr_consent_available", true);
            } else {
                consentObject.put("gdpr", "1");
                if (consentStatus == 1) {
                    consentObject.put("gdpr_consent_available", true);
                } else {
                    consentObject.put("gdpr_consent_available", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The SDK is initialized on every load, and the banner is created only after
        // initialization completes.
        InMobiSdk.init(getActivity(), networkKey, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (null != error) {
                    Log.e("###", "InMobi SDK Initialization failed: " + error.getMessage());
                    // An initialization error reports failure with code 0, and no banner is
                    // created.
                    notifyFailed(0);
                } else {

                    // adId must be a decimal long. Text such as "abc" throws
                    // NumberFormatException.
                    long placementId = Long.parseLong(adId);

                    banner = new InMobiBanner(getAppContext(), placementId);

                    banner.setListener(adListener);
                    banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);

                    // The banner is sized to the full display in dp, for example 360×640 on a
                    // 1080×1920 screen of density 3.
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    float density = getActivity().getResources().getDisplayMetrics().density;

                    banner.setGravity(Gravity.CENTER);
                    banner.setBannerSize((int) (point.x / density), (int) (point.y / density));
                    banner.load();
                }
            }
        });


    }

    private BannerAdEventListener adListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) {
            Log.d("####", "onAdLoadSucceeded with bid " + info.getBid());
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
            Log.d("####", "Banner ad failed to load with error: " + status.getMessage());
            // The status message is only logged, and the failure is reported with code 0.
            notifyFailed(0);
        }

        @Override
        public void onAdDisplayed(InMobiBanner ad) {
            Log.d("####", "onAdDisplayed");
            notifyOpened();
        }

        @Override
        public void onAdDismissed(InMobiBanner ad) {
            Log.d("####", "onAdDismissed");
            notifyClosed();
        }

        @Override
        public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) {
            Log.d("####", "onAdClicked");
            notifyClicked();
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards) {
            Log.d("####", "onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner ad) {
            Log.d("####", "onUserLeftApplication");
        }
    };

    @Override
    public void clear() {
        // The field keeps pointing at the destroyed banner. When no banner was ever created, clear
        // does nothing.
        if (banner != null) {
            banner.destroy();
        }
    }

    private void attachBanner(final View rootView) {
        FrameLayout frameLayout = (FrameLayout) rootView.findViewWithTag("frame");
        // addView appends the banner as the last child, which draws it above the existing
        // children.
        frameLayout.addView(banner);
        // bringToFront then moves the frame's first child back above the banner.
        frameLayout.getChildAt(0).bringToFront();
    }
}
