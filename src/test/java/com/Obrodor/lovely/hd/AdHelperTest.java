/*
 * Robolectric tests that drive AdHelper's static ad state through a real WallpaperActivity.
 * setAdNetwork picks the network and loadAd requests an ad. isAdReady, showAdAfterDelay, showAd,
 * destroyAd and onAdActivityResult then move that ad between ready and not ready. The click test
 * reads AdHelper's static ad objects by reflection, fires the listener each one holds, and checks
 * the per-day click count kept in the activity's preferences.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.Gallery;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private WallpaperActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so each test starts from a resumed activity.
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
    }

    private void load(String network) {
        // The network is chosen first, then an ad is requested with the unit id "unit" for the
        // test activity.
        AdHelper.setAdNetwork(network);
        AdHelper.loadAd("unit", activity);
    }

    /** The listener an ad SDK stand-in was given, as only a person's click would reach it. */
    private static Object listener(Object owner, String name) throws Exception {
        // The owner may be a Class, for a static field, or an instance. getDeclaredField looks
        // only at that exact class, so an inherited field throws NoSuchFieldException.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver reads a static field, and setAccessible lets a private field be read.
        return field.get(owner instanceof Class ? null : owner);
    }

    private static Object adHelperListener(String adField) throws Exception {
        // Two hops: the static AdHelper field that holds the ad object, such as adMobInterstitial,
        // then that object's own "listener" field.
        return listener(listener(AdHelper.class, adField), "listener");
    }

    @Test
    public void eachNetworkLoadsShowsAndReleases() {
        String[] networks = {"AdMob", "facebook", "leadbolt_reward", "ironsource", "ironsource_offer",
                "ironsource_reward", "mopub", "startapp", "startapp_reward"};
        for (String network : networks) {
            load(network);
            assertTrue(network, AdHelper.isAdReady());
            AdHelper.showAdAfterDelay(0);
            // Shown, so no longer ready; ironSource's interstitial reloads itself once closed.
            assertEquals(network, network.equals("ironsource"), AdHelper.isAdReady());
        }
        for (String network : new String[]{"facebook", "mopub", "startapp", "startapp_reward"}) {
            load(network);
            // Only these four networks are checked for destroyAd, and after it none may report
            // ready.
            AdHelper.destroyAd();
            assertFalse(network, AdHelper.isAdReady());
        }
    }

    @Test
    public void unknownOrUnrequestedNetworkIsNeverReady() {
        load("admob");
        // Resetting the request count right after a load is enough to make isAdReady false.
        AdHelper.resetRequestCount();
        assertFalse(AdHelper.isAdReady());

        // A name matching no network never yields a ready ad.
        load("nobody");
        assertFalse(AdHelper.isAdReady());
    }

    @Test
    public void delayedShowWaitsForAdWaitResult() {
        load("admob");
        AdHelper.showAdAfterDelay(1500);

        // With a 1500 ms delay nothing is shown yet: AdWaitActivity is started for a result and
        // carries the delay in the long extra "delightful".
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdWaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(1500, wait.intent.getLongExtra("delightful", 0));
        assertTrue(AdHelper.isAdReady());
        // Neither a cancelled result for the wait nor an OK result with code 788 and no data shows
        // the ad, so it stays ready.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_CANCELED, null);
        AdHelper.onAdActivityResult(788, Activity.RESULT_OK, null);
        assertTrue(AdHelper.isAdReady());
        // An OK result for the wait's own intent shows the ad, which ends readiness.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, new Intent());
        assertFalse(AdHelper.isAdReady());
    }

    @Test
    public void clicksCountPerDayAndFiveStopTheWallpaperScreensAds() throws Exception {
        // For AdMob, leaving the application is what counts as a click.
        load("admob");
        ((AdListener) adHelperListener("adMobInterstitial")).onAdLeftApplication();
        load("facebook");
        ((InterstitialAdListener) adHelperListener("facebookInterstitial")).onAdClicked(null);
        load("leadbolt_reward");
        ((AppModuleListener) listener(AppTracker.class, "listener")).onModuleClicked("reward");
        load("mopub");
        ((MoPubInterstitial.InterstitialAdListener) adHelperListener("moPubInterstitial")).onInterstitialClicked(null);
        // Clicks from four different networks add up to one daily count of 4.
        assertEquals(4, AdHelper.getDailyClicks(activity));
        load("startapp");
        // The StartApp click goes through the display listener, which is read after showAd.
        AdHelper.showAd();
        ((AdDisplayListener) adHelperListener("startAppAd")).adClicked(null);
        assertEquals(5, AdHelper.getDailyClicks(activity));

        // This second launch comes after the fifth click: no ad is ready, and twelve thumbnail
        // views start no ad wait.
        WallpaperActivity capped = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertFalse(AdHelper.isAdReady());
        Gallery gallery = capped.findViewById(R.id.burgundy);
        Adapter adapter = gallery.getAdapter();
        for (int i = 0; i < 12; i++) {
            adapter.getView(0, null, gallery);
        }
        assertNull(shadowOf(capped).getNextStartedActivityForResult());
    }
}
