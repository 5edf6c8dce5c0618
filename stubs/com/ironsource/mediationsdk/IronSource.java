// Stand-in for the ironSource SDK: ads are not served here; init makes the offerwall and rewarded
// video available and loading makes the interstitial ready, nothing touches the network.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Static flags hold ad state: init makes offerwall and rewarded video available, loadInterstitial
 * readies the interstitial, and each show fires its open events, clears its flag, then fires
 * closed, synchronously on the caller's thread. Listeners set after init miss its availability
 * calls; no reward or credit is ever reported.
 */
public class IronSource {
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean offerwallAvailable;
    private static boolean rewardedVideoAvailable;

    public static void init(Activity activity, String appKey) {
        offerwallAvailable = true;
        rewardedVideoAvailable = true;
        if (offerwallListener != null) {
            offerwallListener.onOfferwallAvailable(true);
        }
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            return;
        }
        InterstitialListener l = interstitialListener;
        if (l != null) {
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
        }
        interstitialReady = false;
        if (l != null) {
            l.onInterstitialAdClosed();
        }
    }

    public static void showOfferwall(String placementName) {
        if (!offerwallAvailable) {
            return;
        }
        OfferwallListener l = offerwallListener;
        if (l != null) {
            l.onOfferwallOpened();
        }
        offerwallAvailable = false;
        if (l != null) {
            l.onOfferwallClosed();
        }
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            return;
        }
        RewardedVideoListener l = rewardedVideoListener;
        if (l != null) {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
        }
        rewardedVideoAvailable = false;
        if (l != null) {
            l.onRewardedVideoAdClosed();
        }
    }
}
