package com.Obrodor.lovely.hd;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegimentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activities use, so values put here are what the next opened
     * screen reads.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The settings and counters that a launch of the wallpaper screen leaves.
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        // Mode 0 is MODE_PRIVATE.
        prefs = app.getSharedPreferences(app.getString(R.string.positions), 0);
        // apply() updates the in-memory values at once, so a screen opened right after sees them.
        prefs.edit().putString("fewer", "Done.").apply();
    }

    private static ActivityController<regiment> open() {
        return Robolectric.buildActivity(regiment.class).setup();
    }

    private static int image(regiment screen) {
        // Compares the resource id the drawable was built from instead of its pixels.
        return shadowOf(((ImageView) screen.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(regiment screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void showsMessageRateImageAndButtonsAndClosesOnReturn() {
        ActivityController<regiment> controller = open();
        regiment screen = controller.get();

        assertEquals("Done.", ((TextView) screen.findViewById(R.id.prithu)).getText().toString());
        // With the launch's values: the creativity image, suggesting and ashanti visible, khushal
        // gone.
        assertEquals(R.drawable.creativity, image(screen));
        assertEquals(View.VISIBLE, visibility(screen, R.id.suggesting));
        assertEquals(View.VISIBLE, visibility(screen, R.id.ashanti));
        assertEquals(View.GONE, visibility(screen, R.id.khushal));

        // Pausing and resuming, as when the user comes back from another screen, finishes it.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countersChooseDenyImageOrCloseButton() {
        prefs.edit().putLong("quarry", 1).apply();
        // A "quarry" count of 1 alone switches the image to deny.
        assertEquals(R.drawable.deny, image(open().get()));

        // "quarry" 0, "exotic" 0 and "classic" 1 give the creativity image, hide ashanti and show
        // khushal; opening the screen also sets "nightlife" to 1.
        prefs.edit().putLong("quarry", 0).putLong("exotic", 0).putLong("classic", 1).apply();
        regiment screen = open().get();
        assertEquals(R.drawable.creativity, image(screen));
        assertEquals(View.GONE, visibility(screen, R.id.ashanti));
        assertEquals(View.VISIBLE, visibility(screen, R.id.khushal));
        assertEquals(1, prefs.getLong("nightlife", 0));
        screen.findViewById(R.id.khushal).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void suggestingOpensListingThenPublisherPageOrOtherApps() {
        regiment rate = open().get();
        // The first press opens the app's own listing, sets "sarvesh" to 1 and closes the screen.
        rate.findViewById(R.id.suggesting).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.Obrodor.lovely.hd",
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.getLong("sarvesh", 0));
        assertTrue(rate.isFinishing());

        regiment publisher = open().get();
        // With "sarvesh" now 1, the same button opens the developer page for the publisher name
        // the launch stored, its space encoded as "+".
        publisher.findViewById(R.id.suggesting).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Demo+Publisher",
                shadowOf(publisher).getNextStartedActivity().getDataString());

        // "musheer" set to "none" sends the button to AboutActivity instead of the store.
        prefs.edit().putString("musheer", "none").apply();
        regiment other = open().get();
        other.findViewById(R.id.suggesting).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ashantiShowsAdAfterSecondDelayAndAllowsOneMoreReturn() {
        ActivityController<regiment> controller = open();
        regiment screen = controller.get();
        // ashanti starts the ad wait with a 1500 ms delay and sets "materially" to 1.
        screen.findViewById(R.id.ashanti).performClick();

        ShadowActivity.IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AdWaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(1500, wait.intent.getLongExtra("delightful", 0));
        assertEquals(1, prefs.getLong("materially", 0));
        // The first return, from the ad, keeps the screen open; the second one finishes it.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        controller.pause().resume();
        assertTrue(screen.isFinishing());

        // Once "sarvesh" is 1, ashanti starts no ad and only closes the screen.
        prefs.edit().putLong("sarvesh", 1).apply();
        regiment refused = open().get();
        refused.findViewById(R.id.ashanti).performClick();
        assertNull(shadowOf(refused).getNextStartedActivityForResult());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void storeLinksOpenPlayStoreAppWhenInstalled() {
        // Describes an activity in the com.android.vending package that the package manager will
        // report for market links.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        ComponentName storeActivity = new ComponentName("com.android.vending", "StoreActivity");
        // Each target gets its own exact market intent, the app's package and the first
        // about-screen package, since resolution matches the URI.
        for (String target : new String[]{app.getPackageName(), app.getString(R.string.cheating)}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)), store);
        }

        regiment.openMarket(app, app.getPackageName());
        Intent listing = shadowOf(app).getNextStartedActivity();
        assertEquals(storeActivity, listing.getComponent());
        assertEquals("market://details?id=com.Obrodor.lovely.hd", listing.getDataString());

        // AboutActivity's own openMarket takes the same path.
        AboutActivity.openMarket(app, app.getString(R.string.cheating));
        assertEquals(storeActivity, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
