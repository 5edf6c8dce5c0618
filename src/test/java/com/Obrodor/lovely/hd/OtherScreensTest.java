/*
 * Robolectric tests for AboutActivity and AdWaitActivity. The first test walks the about screen's
 * eight app entries, checking each title and that each image opens the web store page for a
 * package string resource. It then checks the share menu item and the exit button. The second test
 * starts AdWaitActivity with a 1500 ms delay and steps the main looper to find when it finishes
 * with RESULT_OK.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void otherAppsOpenTheirStorePagesShareAndExit() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The four arrays are parallel: index i pairs an image view, a title view, a name string
        // and a package string.
        int[] images = {R.id.migrating, R.id.nirmit, R.id.choosing, R.id.epilepsy, R.id.tesco, R.id.extreme,
                R.id.universe, R.id.guns};
        int[] titles = {R.id.piazza, R.id.toilette, R.id.rows, R.id.hallmark, R.id.painting, R.id.pharmacies,
                R.id.skipped, R.id.leaving};
        int[] names = {R.string.cooperate, R.string.tops, R.string.galway, R.string.dragonfly, R.string.reusable,
                R.string.premendra, R.string.intro, R.string.hilfiger};
        int[] packages = {R.string.cheating, R.string.spread, R.string.point, R.string.repository, R.string.custom,
                R.string.cruelty, R.string.beck, R.string.kishore};
        for (int i = 0; i < images.length; i++) {
            assertEquals(app.getString(names[i]), ((TextView) about.findViewById(titles[i])).getText().toString());
            about.findViewById(images[i]).performClick();
            // Nothing is registered here for market links, so each click opens the https store
            // page for that package.
            assertEquals("https://play.google.com/store/apps/details?id=" + app.getString(packages[i]),
                    shadowOf(about).getNextStartedActivity().getDataString());
        }

        assertTrue(shadowOf(about).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text uses http rather than https and names the app's own package.
        assertEquals("http://play.google.com/store/apps/details?id=com.Obrodor.lovely.hd",
                share.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.exit).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void adWaitScreenReturnsOkAfterTheDelay() {
        // The delay is stored as a long (1500L); getLongExtra returns its default for an int
        // extra.
        Intent intent = new Intent(app, AdWaitActivity.class).putExtra("delightful", 1500L);
        AdWaitActivity wait = Robolectric.buildActivity(AdWaitActivity.class, intent).setup().get();

        // The message is found by position, the first child of the content root's first child, so
        // reordering that layout breaks this lookup.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Please wait, ad is loading...", text.getText().toString());
        assertNotEquals(0, wait.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After 1400 ms of the 1500 ms delay the screen is still open; by 1600 ms it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(wait.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(wait.isFinishing());
        // RESULT_OK is the result AdHelper needs before it shows a delayed ad.
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
    }
}
