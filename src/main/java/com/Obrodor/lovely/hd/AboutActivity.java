/*
 * Shows eight title and image pairs over a bitmap background, where tapping an image opens a store
 * listing for a package name read from a string resource. The static openMarket asks the package
 * manager which activities can view a market URI, launches the one owned by com.android.vending if
 * present, and otherwise opens the web listing through any ACTION_VIEW handler. The options menu
 * adds a share action that sends this app's own listing address as plain text. prefs is opened in
 * onCreate but not read here, and editor is never assigned.
 */
package com.Obrodor.lovely.hd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AboutActivity extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Takes a View so it matches the click-handler signature, and closes this screen to return to
     * whatever started it.
     */
    public void onExitClicked(View v) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shrinivas);
        // Opened in private mode under its own file name, separate from the preferences
        // WallpaperActivity uses.
        prefs = getSharedPreferences("cricket", MODE_PRIVATE);

        final TextView title = findViewById(R.id.piazza);
        title.setText(R.string.cooperate);

        ImageView img = findViewById(R.id.migrating);
        // Each pair uses two separate string resources, one for the title text and one for the
        // package the image opens, so changing a pair means changing both resources.
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.cheating));
            }
        });

        TextView title2 = findViewById(R.id.toilette);
        title2.setText(R.string.tops);

        ImageView img2 = findViewById(R.id.nirmit);
        img2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.spread));
            }
        });

        TextView title3 = findViewById(R.id.rows);
        title3.setText(R.string.galway);

        ImageView img3 = findViewById(R.id.choosing);
        img3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.point));
            }
        });

        TextView title4 = findViewById(R.id.hallmark);
        title4.setText(R.string.dragonfly);

        ImageView img4 = findViewById(R.id.epilepsy);
        img4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.repository));
            }
        });

        TextView title5 = findViewById(R.id.painting);
        title5.setText(R.string.reusable);

        ImageView img5 = findViewById(R.id.tesco);
        img5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.custom));
            }
        });

        TextView title6 = findViewById(R.id.pharmacies);
        title6.setText(R.string.premendra);

        ImageView img6 = findViewById(R.id.extreme);
        img6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.cruelty));
            }
        });

        TextView title7 = findViewById(R.id.skipped);
        title7.setText(R.string.intro);

        ImageView img7 = findViewById(R.id.universe);
        img7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.beck));
            }
        });

        TextView title8 = findViewById(R.id.leaving);
        title8.setText(R.string.hilfiger);

        ImageView img8 = findViewById(R.id.guns);
        img8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarket(AboutActivity.this, getString(R.string.kishore));
            }
        });

        RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);
        // Builds the background once per onCreate from the full decoded drawable.
        mainLayout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.wellington)));

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sends without a chooser, so if no app handles text/plain, startActivity throws
        // ActivityNotFoundException.
        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onResume() {
        super.onResume();

    }

    public static void openMarket(Context myContext, String myPackage){
        // The URI is built straight from myPackage, so an empty name yields a details query with
        // no id.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackage));
        boolean marketFound = false;
        // Flags 0 returns every activity that can resolve the market URI, not just the default
        // one.
        final List<ResolveInfo> otherApps = myContext.getPackageManager()
                .queryIntentActivities(i, 0);
        for (ResolveInfo otherApp : otherApps) {
            // Only the first resolved activity whose owning package is com.android.vending is
            // used, and the break stops the scan there.
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                // FLAG_ACTIVITY_NEW_TASK is needed because myContext may not be an Activity, and
                // starting an activity from a non-activity context requires it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                // An explicit component skips any chooser and goes straight to that activity.
                i.setComponent(componentName);
                myContext.startActivity(i);
                marketFound = true;
                break;
            }
        }
        // Fallback for devices without that package: the https listing opens in whatever handles
        // ACTION_VIEW, and startActivity throws if nothing does.
        if (!marketFound) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + myPackage));
            myContext.startActivity(viewIntent);
        }
    }
}
