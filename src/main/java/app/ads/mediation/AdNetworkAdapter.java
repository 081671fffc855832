package app.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.caramelads.model.AdConfig;
import com.caramelads.model.AdPlacement;

import app.ads.logging.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base class for all the Ad Network Adapters
 */
public abstract class AdNetworkAdapter {

    /**
     * Set only by start(). getActivity and getAppContext read it, so both need start() to have run
     * first.
     */
    private WeakReference<Activity> activityRef;
    private final Listener listener;
    private final AdConfig config;
    /**
     * Written on the UI thread inside start(), before init and load run, so callbacks report the
     * placement of the latest start.
     */
    protected AdPlacement placement;
    private Logger logger = Logger.forClass(getClass());

    public interface Listener {
        void onLoaded(AdPlacement placement);

        void onOpened(AdPlacement placement, String autoClose);

        void onClicked(AdPlacement placement);

        void onClosed(AdPlacement placement);

        void onFailed(AdPlacement placement);
    }

    /**
     * The listener may be null. Click, close, fail, load and open notifications are then dropped.
     */
    AdNetworkAdapter(AdConfig config, Listener listener) {
        this.listener = listener;
        this.config = config;
    }

    final void notifyClicked() {
        if (listener != null) {
            listener.onClicked(placement);
        }
    }

    final void notifyClosed() {
        if (listener != null) {
            listener.onClosed(placement);
        }
    }

    final void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded(placement);
        }
        logger.event(38, "ad loaded");
    }

    final void notifyFailed(int errorCode) {
        if (listener != null) {
            listener.onFailed(placement);
        }
        logger.event(41, getClass().getName() + " ad failed | " + errorCode);
    }

    final void notifyOpened() {
        if (listener != null) {
            listener.onOpened(placement, "1");
        }
        logger.event(39, "ad opened");
    }

    final Activity getActivity() {
        return activityRef.get();
    }

    // Looks up the first non-paused activity through the hidden ActivityThread records
    Activity findActivity() {
        // Any reflection failure is swallowed and leaves this null, so callers must check the
        // result.
        Activity activity = null;

        try {

            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            if (activities == null)
                return null;

            // When several records are unpaused, map iteration order decides which activity is
            // returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (Exception e) {
        }

        return activity;
    }

    final Context getAppContext() {
        if (activityRef != null)
            return activityRef.get().getApplicationContext();
        return null;
    }

    /**
     * The referenced activity must still be alive. init then load run on its UI thread in that
     * order, because adapters set up SDK state in init that load uses. Exceptions from either
     * are only printed, and no onFailed is sent for them.
     */
    public final void start(WeakReference<Activity> activityRef, AdPlacement placement) {
        this.activityRef = activityRef;
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdNetworkAdapter.this.placement = placement;
                    init(config.networkKey);
                    load(placement.unitId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void show();

    public abstract void clear();

    /**
     * Does nothing by default. Subclasses override it when their SDK needs setup before loading.
     */
    protected void init(String networkKey) {
    }

    protected abstract void load(String unitId);
}
