/*
 * Wraps several ad SDKs behind one static API chosen by a lowercase network name, and keeps a
 * per-day count of ad clicks in shared preferences. Callers first call setAdNetwork, then loadAd,
 * which stores the activity and unit in static fields, bumps requestCount and builds and loads
 * that network's ad object. isAdReady, showAd, showAdAfterDelay and destroyAd then switch on the
 * same name to act on the stored object. showAdAfterDelay either shows at once or starts
 * AdWaitActivity, whose OK result must reach onAdActivityResult before the ad is shown.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.sql.Date;

/**
 * All state is static, so the process has one selected network and one ad object per SDK; each
 * loadAd replaces the activity, context and ad object that every other method then uses.
 */
public class AdHelper {

    /**
     * Activity from the last loadAd; it launches AdWaitActivity for results and is the context for
     * MoPub error toasts.
     */
    private static Activity activity;
    /**
     * Null until setAdNetwork runs; matched against the lowercase case labels in every switch
     * below.
     */
    private static String adNetwork;
    /**
     * Number of loadAd calls since start or the last resetRequestCount; isAdReady treats 0 as not
     * ready without asking any SDK. It is counted even when the load throws or the network name is
     * unknown.
     */
    private static int requestCount;
    /**
     * String from the last loadAd, handed to the chosen SDK either as an ad unit id or as the key
     * for its init or session call.
     */
    private static String adUnit;
    /**
     * Same object as activity; the click callbacks read it when they fire, so they write through
     * whichever activity the latest loadAd stored.
     */
    private static Context context;

    // Modules : AdMob
    private static InterstitialAd adMobInterstitial;
    /**
     * Rebuilt on every AdMob load.
     */
    private static AdRequest adRequest;

    // Modules : Facebook
    private static com.facebook.ads.InterstitialAd facebookInterstitial;

    // Modules : MoPub - Check Offical Doc For any changes in Implementation
    private static MoPubInterstitial moPubInterstitial;

    // Modules : StartApp
    private static StartAppAd startAppAd;

    /**
     * Must run before loadAd. Lowercasing lets "AdMob" match the "admob" label; a null argument
     * throws here.
     */
    public static void setAdNetwork(String adNetwork){
        AdHelper.adNetwork = adNetwork.toLowerCase();
    }

    // Call this to reset no. of requests sent.
    public static void resetRequestCount(){
        // After this, isAdReady returns false until the next loadAd, even if an ad is still
        // loaded.
        requestCount = 0;
    }

    /**
     * Reads the counter that the click callbacks in loadAd and showAd increment. It returns 0 on a
     * day with no clicks yet, because that day's key has not been written.
     */
    public static long getDailyClicks(Activity a) {
        SharedPreferences prefs;
        String key;
        // java.sql.Date.toString gives yyyy-mm-dd for the local day, so dropping the dashes makes
        // a key of "retailers" followed by yyyymmdd: one counter per calendar day, and a new day
        // starts from 0.
        String t = new Date(System.currentTimeMillis()).toString();
        key = "retailers" + t.replace("-","");
        prefs = a.getSharedPreferences("turf", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    // Call this to load some ad unit of module supported (added globally under 'adNetwork' variable)
    public static void loadAd(String adUnit, Activity activity){
        // Any exception while creating or loading is caught and only printed, leaving the fields
        // already set and requestCount already incremented.
        try {
            AdHelper.activity = activity;
            context = activity;
            AdHelper.adUnit = adUnit;
            requestCount += 1;

            // A null adNetwork makes this switch throw NullPointerException, which the catch below
            // absorbs; calling loadAd before setAdNetwork therefore only counts the request.
            switch(adNetwork) {
                case "admob":
                    // A new AdMob interstitial replaces the earlier one in the field. The listener
                    // is attached before loadAd so that load failures reach it.
                    adMobInterstitial = new InterstitialAd(activity);
                    adMobInterstitial.setAdUnitId(adUnit);
                    adRequest = new AdRequest.Builder().build();

                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Shows the SDK error code in a long toast; nothing retries the load.
                            Toast.makeText(context, "molecule: " + i, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        // For AdMob the click is counted when the ad takes the user out of the
                        // app.
                        @Override
                        public void onAdLeftApplication() {
                            // Log event and increase clicks here

                            String key, t;
                            t = new Date(System.currentTimeMillis()).toString();
                            key = "retailers" + t.replace("-","");
                            SharedPreferences prefs;
                            prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Read-modify-write of the day's counter: a stored 3 becomes 4.
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so getDailyClicks sees the new value right away.
                            long i=prefs.getLong(key,0);
                            editor.putLong(key,i+1);
                            editor.apply();

                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });

                    adMobInterstitial.loadAd(adRequest);

                    break;

                case "facebook":
                    // The new Facebook interstitial replaces the one in the field; destroyAd
                    // reaches only the instance held when it runs.
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnit);
                    facebookInterstitial.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(context, "molecule: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        // Same per-day click counter as in the AdMob listener.
                        @Override
                        public void onAdClicked(Ad ad) {
                            String key, t;
                            t = new Date(System.currentTimeMillis()).toString();
                            key = "retailers"+t.replace("-","");
                            SharedPreferences prefs;
                            prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            long i=prefs.getLong(key,0);
                            editor.putLong(key,i+1);
                            editor.apply();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });

                    facebookInterstitial.loadAd();

                    break;

                case "leadbolt_reward":
                    // The module listener is set on AppTracker globally, before the session
                    // starts, so clicks on the reward module reach the counter.
                    AppTracker.setModuleListener(new AppModuleListener() {
                        @Override
                        public void onModuleLoaded(String s) {

                        }

                        @Override
                        public void onModuleCached(String s) {

                        }

                        @Override
                        public void onModuleFailed(String s, String s1, boolean b) {

                        }

                        @Override
                        public void onModuleClosed(String s, boolean b) {

                        }

                        @Override
                        public void onModuleClicked(String s) {
                            String key, t;
                            t = new Date(System.currentTimeMillis()).toString();
                            key = "retailers"+t.replace("-","");
                            SharedPreferences prefs;
                            prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            long i=prefs.getLong(key,0);
                            editor.putLong(key,i+1);
                            editor.apply();
                        }
                    });

                    // adUnit is the session key here. The module name "reward" that is cached next
                    // is the same name isAdReady checks and showAd loads.
                    AppTracker.startSession(context, adUnit, true);

                    //you can load Different Module like CTA,OfferWall, Games etc here
                    AppTracker.loadModuleToCache(context, "reward");

                    break;

                case "ironsource":
                    // Each IronSource case calls init again with adUnit and then registers the
                    // listener for its own ad type.
                    IronSource.init(activity, adUnit);

                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {

                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            Toast.makeText(context, "Error: " + ironSourceError.getErrorCode() +
                                    " " + ironSourceError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onInterstitialAdOpened() {

                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            // Reloads on close, so isAdReady can report a new interstitial without
                            // another loadAd.
                            IronSource.loadInterstitial();
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });

                    // Only this IronSource case starts a load here. The offerwall and rewarded
                    // cases make no load call, and isAdReady asks the SDK whether one is
                    // available.
                    IronSource.loadInterstitial();

                    break;

                case "ironsource_offer":
                    IronSource.init(activity, adUnit);

                    IronSource.setOfferwallListener(new OfferwallListener() {
                        @Override
                        public void onOfferwallAvailable(boolean b) {

                        }

                        @Override
                        public void onOfferwallOpened() {

                        }

                        @Override
                        public void onOfferwallShowFailed(IronSourceError ironSourceError) {

                        }

                        @Override
                        public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
                            return true;
                        }

                        @Override
                        public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

                        }

                        @Override
                        public void onOfferwallClosed() {

                        }
                    });

                    break;

                case "ironsource_reward":
                    IronSource.init(activity, adUnit);
                    IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                        @Override
                        public void onRewardedVideoAdOpened() {

                        }

                        @Override
                        public void onRewardedVideoAdClosed() {

                        }

                        @Override
                        public void onRewardedVideoAvailabilityChanged(boolean b) {

                        }

                        @Override
                        public void onRewardedVideoAdStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdEnded() {

                        }

                        @Override
                        public void onRewardedVideoAdRewarded(Placement placement) {

                        }

                        @Override
                        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

                        }

                        @Override
                        public void onRewardedVideoAdClicked(Placement placement) {

                        }
                    });

                    break;

                case "mopub":

                    // The MoPub SDK configuration is built from the same adUnit that the
                    // interstitial uses.
                    SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnit).build();
                    MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                        }
                    });

                    // The interstitial is created and loaded right after initializeSdk is called,
                    // not from its completion callback, which is empty.
                    moPubInterstitial = new MoPubInterstitial(activity, adUnit);
                    moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                            // AdHelper.activity is the same object as context, so the toast
                            // appears on the same activity.
                            Toast.makeText(AdHelper.activity, "regulators " + moPubErrorCode.toString(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        }

                        // Same per-day click counter as in the AdMob listener.
                        @Override
                        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                            String key, t;
                            t = new Date(System.currentTimeMillis()).toString();
                            key = "retailers"+t.replace("-","");
                            SharedPreferences prefs;
                            prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            long i=prefs.getLong(key,0);
                            editor.putLong(key,i+1);
                            editor.apply();
                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        }
                    });

                    moPubInterstitial.load();

                    break;


                case "startapp":

                    // StartApp is initialised with adUnit as its id and false for the third
                    // argument. Consent is recorded with type "pas", the current time and the flag
                    // false.
                    StartAppSDK.init(activity, adUnit, false);
                    StartAppSDK.setUserConsent (activity,
                            "pas",
                            System.currentTimeMillis(),
                            false);

                    // Turns off the SDK's splash and automatic interstitials, so StartApp ads
                    // appear only through showAd.
                    StartAppAd.disableSplash();
                    StartAppAd.disableAutoInterstitial();

                    startAppAd = new StartAppAd(activity);
                    // "startapp" loads the offerwall mode; the "startapp_reward" case differs only
                    // in loading rewarded video.
                    startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);

                    break;

                case "startapp_reward":

                    StartAppSDK.init(activity, adUnit, false);
                    StartAppSDK.setUserConsent (activity,
                            "pas",
                            System.currentTimeMillis(),
                            false);

                    StartAppAd.disableSplash();
                    StartAppAd.disableAutoInterstitial();

                    startAppAd = new StartAppAd(activity);
                    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);

                    break;

                default:
                    // An unknown name loads nothing. Because requestCount was already incremented,
                    // isAdReady then reaches its own default and returns false.
                    System.out.println("whale");
            }
        } catch (Exception e) {
            System.out.println("voltage");
        }
    }

    // Checks if ad is ready to show
    public static boolean isAdReady(){
        // Returns false when no request was made, when the name is unknown, or when the check
        // throws. Example: with adNetwork "mopub" but loadAd only ever run under "admob",
        // moPubInterstitial is null, the call throws, and the catch leads to false.
        try{
            if(requestCount == 0) {
                return false;
            } else {
                switch (adNetwork){
                    case "admob":
                        return adMobInterstitial.isLoaded();

                    case "facebook" :
                        return facebookInterstitial.isAdLoaded();

                    case "leadbolt_reward" :
                        return AppTracker.isAdReady("reward");

                    case "ironsource" :
                        return IronSource.isInterstitialReady();

                    case "ironsource_offer" :
                        return IronSource.isOfferwallAvailable();

                    case "ironsource_reward" :
                        return IronSource.isRewardedVideoAvailable();

                    case "mopub" :
                        return moPubInterstitial.isReady();

                    case "startapp" :
                        // Both StartApp names share the single startAppAd field.
                        return startAppAd.isReady();

                    case "startapp_reward" :
                        return startAppAd.isReady();

                    default:
                        System.out.println("whale");
                        return false;
                }
            }
        } catch(Exception e) {
            System.out.println("voltage");
        }

        return false;
    }

    /**
     * Any non-zero delay, negative included, goes through AdWaitActivity; only 0 shows at once. It
     * uses the activity and context from the last loadAd. The host activity's onActivityResult
     * must call onAdActivityResult, or the ad is never shown after the wait.
     */
    public static void showAdAfterDelay(long delayMillis) {
        // Show in screen to say wait Ad is opened after a delay
        try {
            if (delayMillis != 0) {
                Intent adActivity = new Intent(context, AdWaitActivity.class);
                // "delightful" is the extra key that AdWaitActivity reads, and 789 is the request
                // code onAdActivityResult checks, so each must change together with its reader.
                adActivity.putExtra("delightful", delayMillis);
                activity.startActivityForResult(adActivity, 789);
            } else {
                showAd();
            }
        } catch(Exception e) {
            System.out.println("voltage occurred");
        }
    }

    /**
     * Does nothing until setAdNetwork has run. Facebook and MoPub objects are destroyed if
     * present. The StartApp cases call close on startAppAd directly, which needs a prior StartApp
     * loadAd; the remaining networks have no cleanup here.
     */
    public static void destroyAd(){
        if(adNetwork != null) {

            switch(adNetwork){
                case "admob":
                    break;

                case "facebook":

                    if(facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }

                    break;

                case "startapp":

                    startAppAd.close();
                    break;

                case "startapp_reward":

                    startAppAd.close();
                    break;

                case "leadbolt_reward":
                    break;

                case "ironsource":
                    break;

                case "ironsource_offer":
                    break;

                case "ironsource_reward":
                    break;

                case "mopub":

                    if(moPubInterstitial != null) {
                        moPubInterstitial.destroy();
                    }

                    break;

                default:
                    System.out.println("supported");
            }

        }

    }

    /**
     * Package-private hook for the host activity's onActivityResult. It shows the ad only when the
     * wait screen's timer ended with RESULT_OK; leaving that screen with Back gives Android's
     * default RESULT_CANCELED, so no ad appears.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 789 && resultCode == Activity.RESULT_OK) {
            showAd();
        }
    }

    // Call this to show ad immediately.
    static void showAd(){
        // showAd has no catch of its own. A null adNetwork, or a mopub or startapp call before its
        // object exists, throws to the caller: showAdAfterDelay catches this, onAdActivityResult
        // does not.
        switch(adNetwork) {
            case "admob":

                if (adMobInterstitial != null)
                    adMobInterstitial.show();

                break;

            case "facebook" :

                if (facebookInterstitial != null)
                    facebookInterstitial.show();

                break;

            case "leadbolt_reward":
                //Or you can load different Modules in following fashion
                AppTracker.loadModule(context, "reward");

                break;

            case "ironsource" :
                // Each IronSource type is shown through a fixed placement name string.
                IronSource.showInterstitial("DefaultInterstitial");
                break;

            case "ironsource_offer":
                IronSource.showOfferwall("DefaultOfferWall");
                break;

            case "ironsource_reward":
                IronSource.showRewardedVideo("DefaultRewardedVideo");
                break;

            case "mopub":
                moPubInterstitial.show();
                break;

            case "startapp":
                // The display listener, with its click counter, is attached at show time, so each
                // showAd call passes a new one.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                        String key, t;
                        t = new Date(System.currentTimeMillis()).toString();
                        key = "retailers"+t.replace("-","");
                        SharedPreferences prefs;
                        prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        long i=prefs.getLong(key,0);
                        editor.putLong(key,i+1);
                        editor.apply();

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });
                break;

            case "startapp_reward":
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                        String key, t;
                        t = new Date(System.currentTimeMillis()).toString();
                        key = "retailers"+t.replace("-","");
                        SharedPreferences prefs;
                        prefs = context.getSharedPreferences("turf", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        long i=prefs.getLong(key,0);
                        editor.putLong(key,i+1);
                        editor.apply();
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });
                break;

            default:
                System.out.println("whale");
        }
    }
}
