// Stand-in for the StartApp SDK: ads are not served here; loading makes the ad ready, nothing touches the network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * loadAd ignores its mode and sets ready; showAd does nothing unless ready, else reports displayed
 * then hidden.
 */
public class StartAppAd extends Ad {
    private AdDisplayListener listener;
    private boolean ready;

    public enum AdMode {
        OFFERWALL,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdMode mode) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        listener = displayListener;
        if (listener != null) {
            listener.adDisplayed(this);
        }
        ready = false;
        if (listener != null) {
            listener.adHidden(this);
        }
    }

    public void close() {
        ready = false;
        listener = null;
    }
}
