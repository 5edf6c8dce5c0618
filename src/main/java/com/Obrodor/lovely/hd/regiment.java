/*
 * Builds a prompt screen whose buttons, chosen from counters kept in SharedPreferences, lead to
 * the store rating page, a publisher page, an about screen or an interstitial ad. onCreate loads
 * the counters and settings into fields and an AppSettings object, picks the image and buttons to
 * show, and may ask AdHelper to load an ad. The click listeners reread and increment the same
 * preference keys and copy each change into the fields, so later checks in the same session agree.
 * onResume closes the screen once the user returns from whatever a button opened.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class regiment extends Activity {

    AppSettings state;
    Button suggestingButton, ashantiButton;
    String underlyingText;
    String pendingText;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * onCreate loads each counter from the preference key of the same name, except naasihCount,
     * seanCount and mitchCount, which come from "naasih", "sean" and "mitch". Writers update both
     * the key and the field.
     */
    long quarry, materially, aggressive, naasihCount, classic, superstore, seanCount, mitchCount, violation, sarvesh, nightlife;
    long resumeCount = 0;
    /**
     * Stays 0 until AdClickListener stores here the delay it gives showAdAfterDelay; onResume
     * treats any nonzero value as leave for one more resume.
     */
    long resumeLimit;
    private InterstitialAd interstitialAd;
    public Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        state = new AppSettings();
        prefs = getSharedPreferences(getString(R.string.positions), MODE_PRIVATE);
        // Preference keys differ from the AppSettings field names: tray is "passed", tables
        // "reno", malaysian "invites", executing "exotic", quot "islands", lucas "alphabet", foley
        // "meets", obstetrics "downtime", showed "musheer" and kalidas "person". AdClickListener
        // reads "alphabet" and "exotic" directly, which are lucas and executing.
        state.tray = prefs.getString("passed", null);
        // Defaults to "" rather than null because later checks call equals on it; an empty value
        // blocks the ad load further down.
        state.tables = prefs.getString("reno", "");
        state.malaysian = prefs.getLong("invites", 0);
        state.executing = prefs.getLong("exotic", 0);
        state.quot = prefs.getLong("islands", 0);
        state.lucas = prefs.getLong("alphabet", 0);
        state.foley = prefs.getLong("meets", 0);
        state.obstetrics = prefs.getString("downtime", null);
        state.showed = prefs.getString("musheer", null);
        state.kalidas = prefs.getString("person", null);
        quarry = prefs.getLong("quarry",0);
        materially = prefs.getLong("materially",0);
        aggressive = prefs.getLong("aggressive",0);
        naasihCount = prefs.getLong("naasih",0);
        classic = prefs.getLong("classic", 0);
        superstore = prefs.getLong("superstore", 0);
        seanCount = prefs.getLong("sean", 0);
        mitchCount = prefs.getLong("mitch", 0);
        violation = prefs.getLong("violation", 0);
        sarvesh = prefs.getLong("sarvesh", 0);
        nightlife = prefs.getLong("nightlife", 0);


        setContentView(R.layout.devel);


        suggestingButton = findViewById(R.id.suggesting);
        ashantiButton = findViewById(R.id.ashanti);

        suggestingButton.setOnClickListener(new StoreClickListener(this));
        ashantiButton.setOnClickListener(new AdClickListener(this));

        ImageView imageView = findViewById(R.id.rate_5star_img);
        Button khushalButton = findViewById(R.id.khushal);
        khushalButton.setVisibility(View.GONE);
        khushalButton.setOnClickListener(new CloseClickListener(this));

        // The rate image shows only when quarry and materially are both 0, sarvesh is 0 and
        // nightlife is under 3; StoreClickListener tests the same condition, so keep the two in
        // step.
        if (quarry + materially == 0 && sarvesh < 1 && nightlife < 3) {
            imageView.setImageResource(R.drawable.creativity);

            // && binds tighter than ||, so this reads as (no "exotic" count or empty "reno") and
            // classic above foley and obstetrics "RATE", or else sean + mitch over 10 with classic
            // + superstore at least 2. Example: sean 6, mitch 5, classic 1, superstore 1 give 11
            // and 2, so the ad button is hidden whatever the first group says.
            if ((state.executing == 0 || state.tables.equals("")) && classic > state.foley
                    && (state.obstetrics.equals("RATE"))
                    || (seanCount + mitchCount) > 10 && (classic + superstore) > 1) {

                ashantiButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) suggestingButton.getLayoutParams();
                // A rule value of 0 removes ALIGN_PARENT_RIGHT, so the one remaining button can be
                // centred.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                suggestingButton.setLayoutParams(layoutParams);

                khushalButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                // This runs before the ad check below, so nightlife above 0 there lets this same
                // onCreate load an ad. After three such visits, nightlife < 3 fails and the rate
                // image is no longer offered.
                editor.putLong("nightlife", prefs.getLong("nightlife", 0) + 1);
                editor.apply();
                nightlife = nightlife + 1;

            }
        } else {
            imageView.setImageResource(R.drawable.deny);
        }

        TextView prithuTextView = findViewById(R.id.prithu);
        prithuTextView.setText(prefs.getString("fewer", null));

        // Loading needs a non-empty "reno" value and a nonzero "alphabet", plus one of three
        // things: obstetrics "AD" with classic above foley and no "exotic" count, any "exotic"
        // count, or nightlife above 0. setAdNetwork is called with tray before loadAd.
        if (!state.tables.equals("") && state.lucas != 0 && ((state.executing == 0 && classic > state.foley
                && (state.obstetrics.equals("AD")))
                || state.executing > 0 || nightlife > 0)) {

            AdHelper.setAdNetwork(state.tray);
            AdHelper.loadAd(state.tables, this);
        }
    }

    @Override
    protected void onDestroy() {
        // AdHelper is told to drop its ad before the activity is torn down.
        AdHelper.destroyAd();
        super.onDestroy();
    }

    // Closes the screen once the user comes back to it; one extra resume is allowed after an ad was shown
    @Override
    protected void onResume() {
        super.onResume();
        // Example: the resume right after onCreate makes the count 1. Coming back from the store
        // or a page makes it 2, which closes the screen while resumeLimit is 0. After an ad click
        // sets resumeLimit, the screen stays until the count reaches 3.
        resumeCount = resumeCount + 1;

        if (resumeLimit == 0) {
            if (resumeCount > 1) {
                finish();
            }
        } else {
            if (resumeCount > 2) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to AdHelper.
        AdHelper.onAdActivityResult(requestCode, resultCode, data);
    }



    /**
     * Backs the khushal button, which onCreate makes visible only in the branch that hides the ad
     * button.
     */
    class CloseClickListener implements View.OnClickListener {
        final regiment activity;
        CloseClickListener(regiment activity){ this.activity = activity;}
        @Override
        public void onClick(View v) {

            activity.finish();
        }
    }

    /**
     * Backs the ashanti button. It shows an interstitial while "alphabet" exceeds the ad clicks
     * already counted in "materially", and closes the screen otherwise.
     */
    class AdClickListener implements View.OnClickListener {
        final regiment activity;
        AdClickListener(regiment activity){ this.activity = activity;}

        /**
         * Example: with "alphabet" 2 and "materially" 1 the first part holds. The click raises
         * materially to 2, so the next click closes the screen instead.
         */
        @Override
        public void onClick(View view) {

            // All four parts must hold. The daily click limit is checked again below with
            // isAdReady, and any failure closes the screen.
            if (activity.prefs.getLong("alphabet",0) > activity.prefs.getLong("materially", 0) &&
                    ((activity.state.executing == 0 && activity.classic > activity.state.foley && (activity.state.obstetrics.equals("AD")))
                    || activity.prefs.getLong("exotic",0) > 0 || activity.nightlife > 0) &&
                    AdHelper.getDailyClicks(activity) < 5 && activity.prefs.getLong("sarvesh",0) < 1) {
                if(AdHelper.isAdReady() && AdHelper.getDailyClicks(activity) < 5) {

                    activity.editor = activity.prefs.edit();
                    // Both counters are written before the ad is requested. A nonzero materially
                    // also makes quarry + materially nonzero, so StoreClickListener's rating
                    // branch and the rate image are skipped from then on.
                    activity.editor.putLong("materially", activity.prefs.getLong("materially", 0) + 1);
                    activity.editor.putLong("naasih", activity.prefs.getLong("naasih", 0) + 1);
                    activity.editor.apply();

                    activity.materially = activity.materially + 1;
                    activity.naasihCount = activity.naasihCount + 1;
                    // "hollow" must hold at least two comma-separated fields with a whole number
                    // in the second. An empty value yields one element, so parts[1] throws. The
                    // parsed number serves both as the ad delay and as the resumeLimit that lets
                    // onResume allow the ad's extra resume.
                    String[] parts = activity.prefs.getString("hollow", "").split(",");
                    resumeLimit = Long.parseLong(parts[1]);
                    AdHelper.showAdAfterDelay(resumeLimit);

                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Backs the suggesting button. The first time, it opens this app's store page; later it opens
     * either the developer page or AboutActivity.
     */
    class StoreClickListener implements View.OnClickListener {
        final regiment activity;
        StoreClickListener(regiment activity){ this.activity = activity;}

        @Override
        public void onClick(View view) {

            Intent intent;

            if (activity.quarry + activity.materially == 0 && activity.sarvesh < 1 && activity.nightlife < 3) {
                try {
                    openMarket(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Counted only after openMarket returns without throwing. Once sarvesh reaches 1,
                    // this branch is never taken again.
                    activity.editor.putLong("sarvesh", activity.prefs.getLong("sarvesh", 0) + 1);
                    activity.editor.apply();
                    activity.sarvesh = activity.sarvesh + 1;
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else if (((activity.classic + activity.superstore) % 2 == 0 &&
                    (activity.state.showed.toLowerCase().equals("both"))) ||
                    (activity.state.showed.toLowerCase().equals("publisher"))) {

                // Reached when showed is "publisher", or "both" with classic + superstore even.
                // Example: classic 1 and superstore 1 give 2 and pick this page, while 1 and 0
                // fall through to AboutActivity.
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play" +
                        ".google"+".com/store/apps/developer?" + "id="
                        + activity.prefs.getString("person", null)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                try {
                    activity.startActivity(intent);
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }

            } else {
                Intent intentActivity = new Intent(activity, AboutActivity.class);
                activity.startActivity(intentActivity);
            }
            // Runs after every branch, so the screen closes whether or not the target opened.
            activity.finish();
        }
    }

    /**
     * Opens the store listing for packageName, preferring the Google Play app and falling back to
     * a web URL. If the fallback cannot start, ActivityNotFoundException reaches the caller, which
     * StoreClickListener catches.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));

        boolean marketFound = false;
        PackageManager packageManager = context.getPackageManager();

        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = packageManager.queryIntentActivities(intent, 0);
        // The loop stops at the first match, and flags and the component are set only on that
        // path, so the web fallback intent stays plain.
        for (ResolveInfo otherApp: otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                intent.setComponent(componentName);

                context.startActivity(intent);
                marketFound = true;
                break;
            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google" +
                            ".com/store/apps/details?id=" + packageName));
            context.startActivity(webIntent);
        }
    }

}
