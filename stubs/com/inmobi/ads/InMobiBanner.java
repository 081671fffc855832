// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {

    public enum AnimationType {
        ANIMATION_OFF
    }

    private BannerAdEventListener listener;
    private int gravity;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** In dp. */
    public void setBannerSize(int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (width * density),
                (int) (height * density), gravity));
    }

    public void load() {
        // Always succeeds with a fixed bid of 1.0 in this stub, while the SDK can fail to load and
        // reports the real bid.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdLoadSucceeded(this, new AdMetaInfo(1.0)));
    }

    /** A banner is displayed once it is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdDisplayed(this);
    }

    /** And dismissed once it leaves the screen. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener.onAdDismissed(this);
    }

    public void destroy() {
    }
}
