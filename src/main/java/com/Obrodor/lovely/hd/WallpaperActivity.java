/*
 * Lists wallpapers from two string-array resources, shows their thumbnails in a Gallery, and
 * decodes the selected full image on a background task into a preview. Three buttons set the
 * wallpaper, copy the image into Downloads, or share a PNG copy through a FileProvider, and the
 * last two first ask for storage permission on API 23 and later. onCreate also writes default
 * settings from string resources into SharedPreferences, then reads one node from Firebase
 * Realtime Database and overwrites them, or uploads the defaults when the node is missing. These
 * values decide whether AdHelper loads an ad and when recordRating shows one, which the adapter's
 * getView triggers every "islands" views. initResourceLists must run before setAdapter because the
 * adapter's count comes from thumbIds.
 */
package com.Obrodor.lovely.hd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Counts getView calls made through the adapter and is reset to 0 each time it reaches the
     * "islands" value.
     */
    int imageCounter = 0;
    private Bitmap previewBitmap;
    private ArrayList<Integer> wallpaperIds; // for full wallpaper image
    /**
     * Gallery positions index both this list and wallpaperIds, so the two string arrays must list
     * matching images in the same order.
     */
    private ArrayList<Integer> thumbIds;
    private ImageView previewView;
    private Gallery gallery;
    /**
     * The decode task for the current selection, which is replaced on every new selection.
     */
    private WallpaperLoader loader;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Set once recordRating has shown an ad and cleared in onResume. While it is true,
     * onItemSelected starts no preview decode.
     */
    boolean rated;
    boolean paused;
    FirebaseDatabase database;
    AppSettings config;
    /**
     * A random draw from 1 to 100, kept so the remote settings are judged against the same draw as
     * the local ones.
     */
    long roll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initResourceLists();
        setContentView(R.layout.canoe);
        gallery = findViewById(R.id.burgundy);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.respect).setOnClickListener(this);
        findViewById(R.id.trackback).setOnClickListener(this);
        findViewById(R.id.tubs).setOnClickListener(this);
        previewView = findViewById(R.id.terrier);
        imageCounter = 0;
        prefs = getSharedPreferences(getString(R.string.positions), MODE_PRIVATE);
        config = new AppSettings();
        config.tray = getString(R.string.wording);
        config.tables = getString(R.string.pushed);
        // These string resources must hold decimal integers, because parseLong runs outside the
        // try block below and a NumberFormatException would end onCreate.
        config.malaysian = Long.parseLong(getString(R.string.moderately));
        config.executing = Long.parseLong(getString(R.string.quilts));
        config.quot = Long.parseLong(getString(R.string.elilarasan));
        config.lucas = Long.parseLong(getString(R.string.maria));
        config.foley = Long.parseLong(getString(R.string.macmillan));
        config.obstetrics = getString(R.string.spaced);
        config.showed = getString(R.string.tidy);
        config.kalidas = getString(R.string.vihanga);
        config.kenwood = getString(R.string.shadows);

        editor = prefs.edit();
        // For example, a stored "violation" of 3 writes "dylan" as 4.
        editor.putLong("dylan", prefs.getLong("violation", 0) + 1);
        // These counters restart at 0 on every creation of this screen, so the "quarry" cap in
        // recordRating applies per creation.
        editor.putLong("quarry", 0);
        editor.putLong("materially", 0);
        editor.putLong("classic", 0);
        editor.putLong("superstore", 0);
        editor.putLong("nightlife", 0);
        editor.putString("passed", config.tray);
        editor.putString("reno", config.tables);
        editor.putLong("invites", config.malaysian);
        editor.putLong("exotic", config.executing);
        editor.putLong("islands", config.quot);
        editor.putLong("alphabet", config.lucas);
        editor.putLong("meets", config.foley);
        editor.putString("downtime", config.obstetrics);
        editor.putString("musheer", config.showed);
        editor.putString("person", config.kalidas);
        editor.putString("hollow", config.kenwood);

        AdHelper.resetRequestCount();
        // Example: with "invites" set to 30, a roll of 45 zeroes "exotic", which blocks the ad
        // load below because "materially" was just set to 0.
        roll = (new Random().nextInt(100) + 1);
        if (roll > config.malaysian) {
            editor.putLong("exotic", 0);
        }
        editor.apply();

        // apply updates the in-memory values at once, so the "reno" value just written is read
        // back as non-null here. An ad loads only when there are fewer than 5 daily clicks, the
        // unit string is non-empty, and "exotic" is non-zero.
        if (AdHelper.getDailyClicks(this) < 5 && !prefs.getString("reno", null).equals("") && !(prefs.getLong("exotic", 0) == 0 && prefs.getLong("materially", 0) == 0)) {
            AdHelper.setAdNetwork(prefs.getString("passed", null));
            AdHelper.loadAd(prefs.getString("reno", null), this);
        }
        try {
            // Any exception thrown while setting up Firebase ends in a toast instead of a crash.
            if (isPlayServicesAvailable(this)) {
                database = FirebaseDatabase.getInstance();

                // Reads the node once, and the listener runs later, after onCreate has returned.
                database.getReference("VC" +
                        getString(R.string.positions)).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Log.e("ContentValues", "configuration is fetched");
                                // Maps the node's fields onto AppSettings, and the result is null
                                // when the node does not exist.
                                AppSettings aDataItem = dataSnapshot.getValue(AppSettings.class);

                                if (aDataItem != null) {
                                    editor = prefs.edit();

                                        editor.putLong("violation", prefs.getLong("openCount", 0) + 1);
                                        editor.putLong("quarry", 0);
                                        editor.putLong("materially", 0);

                                        editor.putString("passed", aDataItem.tray);
                                        editor.putString("reno", aDataItem.tables);
                                        editor.putLong("invites", aDataItem.malaysian);
                                        editor.putLong("exotic", aDataItem.executing);
                                        editor.putLong("islands", aDataItem.quot);
                                        editor.putLong("alphabet", aDataItem.lucas);
                                        editor.putLong("meets", aDataItem.foley);
                                        editor.putString("downtime", aDataItem.obstetrics);
                                        editor.putString("musheer", aDataItem.showed);
                                        editor.putString("person", aDataItem.kalidas);
                                        editor.putString("hollow", aDataItem.kenwood);

                                        // Reuses the same roll as the local check but compares it
                                        // with the remote "invites", and this path also zeroes
                                        // "alphabet".
                                        if (roll > aDataItem.malaysian) {
                                            editor.putLong("exotic", 0);
                                            editor.putLong("alphabet", 0);
                                        }
                                        editor.apply();

                                    // The same gate is checked again with the remote values, so
                                    // loadAd can run a second time in one onCreate.
                                    if (AdHelper.getDailyClicks(WallpaperActivity.this) < 5 && !prefs.getString("reno", "").equals("") && !(prefs.getLong("exotic", 0) == 0)) {
                                        AdHelper.setAdNetwork(prefs.getString("passed", null));
                                        AdHelper.loadAd(prefs.getString("reno", null), WallpaperActivity.this);
                                    }
                                } else {
                                    // The node is missing, so the resource defaults are written
                                    // there for later reads.
                                    database.getReference("VC" + getString(R.string.positions)).setValue(config);
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(WallpaperActivity.this, "celeron", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                Toast.makeText(this, "purnanada", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "segment", Toast.LENGTH_LONG).show();
        }
    }

    private void requestStoragePermission() {
        // The result handler only looks at grantResults[0], which is WRITE_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Holds 1 for save or 2 for share while a permission request is pending, and the value is not
     * cleared afterwards.
     */
    int pendingAction;

    /**
     * Static setters that WallpaperLoader uses to update this activity's preview state.
     */
    static void setPreviewBitmap(WallpaperActivity a, Bitmap b) {
        a.previewBitmap = b;
    }

    static void setLoader(WallpaperActivity a, WallpaperLoader l) {
        a.loader = l;
    }

    /**
     * wallpaperId is a gallery position used as an index into wallpaperIds. onWallpaperSet runs
     * only if setWallpaper did not throw, and an IOException is only logged.
     */
    private void setWallpaperFromResource(int wallpaperId) {
        try {

            InputStream wallpaper = getResources().openRawResource(
                    wallpaperIds.get(wallpaperId));
            setWallpaper(wallpaper);
            wallpaper.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("uddhar System",
                    "gandhi to set wallpaper: " + e);
        }
    }

    /**
     * Helper for tracking rate opportunities
     */
    private void recordRating() {

        // Returns early when the "quarry" cap is reached while "materially" is 0, when
        // "ratingCount" is set, when either AdHelper check fails, or when it already ran since the
        // last resume.
        if ((prefs.getLong("quarry", 0) >= prefs.getLong("exotic", 0)

                && prefs.getLong("materially", 0) == 0)
             || prefs.getLong("ratingCount", 0) >= 1
             || !AdHelper.isAdReady()
             || AdHelper.getDailyClicks(this) >= 5
             || rated)

            return;
        // "hollow" is a comma-separated list and only its first entry is used, so "3000,5000"
        // passes 3000. An empty or non-numeric entry makes parseLong throw.
        AdHelper.showAdAfterDelay(Long.parseLong(prefs.getString("hollow", "").split(",")[0]));

        editor = prefs.edit();
        // Counts ads shown toward the "exotic" cap. For example, with "exotic" at 2, two ads can
        // show before the check above stops further ones.
        editor.putLong("quarry", prefs.getLong("quarry", 0) + 1);
        editor.putLong("sync", prefs.getLong("aggressive", 0) + 1);
        editor.apply();

        // Blocks a second ad until onResume clears the flag.
        rated = true;

    }

    /**
     * Collects the drawable IDs of the full wallpapers and of their thumbnails.
     */
    private void loadResourceIds(Resources r, String packageName, int wallpaperArrayId,
                                 int thumbsArrayId) {
        String[] known = r.getStringArray(wallpaperArrayId);
        for (String s : known) {
            // Names with no matching drawable give 0 and are skipped, which shortens the list and
            // shifts later positions against the raw string array.
            int resId = r.getIdentifier(s, "drawable", packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }

        String[] thumbs = r.getStringArray(thumbsArrayId);
        for (String s : thumbs) {
            int resId = r.getIdentifier(s, "drawable", packageName);
            if (resId != 0) {
                thumbIds.add(resId);
            }
        }
    }

    /**
     * Builds the lists of wallpaper and thumbnail drawable IDs.
     */
    private void initResourceLists() {
        // 24 is only the starting capacity, and both lists grow as needed.
        thumbIds = new ArrayList<>(24);

        wallpaperIds = new ArrayList<>(24);

        Resources r = this.getResources();

        String pkg = getApplication().getPackageName();

        loadResourceIds(r, pkg, R.array.ponnan, R.array.tapestry);
    }

    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("fewer", "Your wallpaper is set successfully.");

        // "classic" restarts at 0 on each onCreate, while "sean" keeps counting across sessions.
        editor.putLong("classic", prefs.getLong("classic", 0) + 1);
        editor.putLong("sean", prefs.getLong("sean", 0) + 1);
        editor.apply();
        startActivity(new Intent(this, regiment.class));
    }

    public void onWallpaperSavedToDownloads() {
        editor = prefs.edit();
        // imageName is set by saveWallpaperToDownloads, so this must run only after a successful
        // save.
        editor.putString("fewer", "Your wallpaper is downloaded as Download/" + getString(R.string.toxic) + "_" + imageName + ".jpg");
        editor.putLong("superstore", prefs.getLong("superstore", 0) + 1);
        editor.putLong("mitch", prefs.getLong("mitch", 0) + 1);
        editor.apply();
        startActivity(new Intent(this, regiment.class));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.respect:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.tubs:
                // Before API 23, storage permission is granted at install, so the share runs
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        // Records the action so onRequestPermissionsResult can run it once
                        // permission is granted.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.trackback:
                if (Build.VERSION.SDK_INT >= 23) {
                    // android 6.0 and greater, requires permission
                    if (hasStoragePermission()) {
                        // Success is reported only when the copy went through.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            onWallpaperSavedToDownloads();

                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onWallpaperSavedToDownloads();

                }

                break;
            default:
                break;
        }
    }


    /**
     * Decodes the full image and re-encodes it as PNG into cache/images/image.png, replacing the
     * previous copy each time.
     */
    private void shareWallpaper(int wall_id) {
        InputStream full = getResources().openRawResource(wallpaperIds.get(wall_id));
        Bitmap originalImage = BitmapFactory.decodeStream(full);
        try {
            full.close();
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            originalImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        originalImage.recycle();


        File imagePath = new File(getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        // The authority string must equal the FileProvider authority declared for the app, or
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.Obrodor.lovely.hd", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, which for a .png file is image/png.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
		
    }

    @Override
    protected void onDestroy() {
        AdHelper.destroyAd();
        super.onDestroy();
        // Cancels a decode that is still running, so it does not finish after the activity is
        // gone.
        if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
		
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        if (loader != null && loader.getStatus() != WallpaperLoader.Status.FINISHED) {

            // This overload also calls requestCancelDecode on the task's Options, so a decode
            // already in progress can stop early.
            loader.cancel();

        }
        // While an ad has been shown, selections do not change the preview until onResume clears
        // rated.
        if (!rated) {

            loader = (WallpaperLoader) new WallpaperLoader(this).execute(position);

        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        rated = false;
        // Applies the same gate as onCreate, so an ad load is attempted again on every resume.
        if (AdHelper.getDailyClicks(this) < 5 && !(prefs.getString("reno", "").equals("")) && !(prefs.getLong("exotic", 0) == 0 && prefs.getLong("materially", 0) == 0)) {
            AdHelper.setAdNetwork(prefs.getString("passed", null));
            AdHelper.loadAd(prefs.getString("reno", null), this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and pendingAction chooses which action is
        // repeated.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // user granted hasPermission, now you can do your operation

            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onWallpaperSavedToDownloads();
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }


        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes every activity result to AdHelper, and nothing else is handled here.
        AdHelper.onAdActivityResult(requestCode, resultCode, data);
    }

    String imageName;
	
    /**
     * Copies the raw resource bytes unchanged under a ".jpg" name and overwrites any existing
     * file. The name is read from the unfiltered R.array.ponnan at wall_id. Returns false when
     * the copy fails.
     */
    private boolean saveWallpaperToDownloads(int wall_id) {
    		InputStream full = getResources().openRawResource(wallpaperIds.get(wall_id));
    		Bitmap originalImage = BitmapFactory.decodeStream(full);
    		originalImage.recycle();
        	imageName = getResources().getStringArray(R.array.ponnan)[wall_id];
            // For example, with R.string.toxic as "X" and the name "w1", the file becomes
            // Download/X_w1.jpg.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getString(R.string.toxic) + "_" + imageName + ".jpg";
            File f = new File(path);
            int id = getResources().getIdentifier(imageName, "drawable", getPackageName());
            // The bytes copied come from the drawable looked up by name, not from the bitmap
            // decoded above.
            InputStream in = getResources().openRawResource(id);
            try {
                full.close();
                copyStream(in, f);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
    }


    /**
     * Copies in 1 KB chunks until read returns 0 or less, and closes both streams in finally even
     * on failure. The file is registered with MediaStore only when the copy succeeds.
     */
    public void copyStream(InputStream input, File file) throws IOException {
            FileOutputStream out = null;
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                out = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                input.close();
                if (out != null)
                    out.close();
            }
            registerMediaFile(file);
            
    }

    private void registerMediaFile(File file) {
        ContentValues values = new ContentValues();
        // Records the absolute path and a JPEG MIME type in a new image row, so gallery apps can
        // list the file.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory(String path) {
        File f = new File(path);


        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.e("hartford :: ", "westin creating Image folder");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Backs the Gallery, where items and ids are just positions and images come from thumbIds.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperActivity activity;

        ImageAdapter(WallpaperActivity context) {

            // Cache the LayoutInflate to avoid asking for a new one each time.
            activity = context;
            inflater = context.getLayoutInflater();
        }

        /**
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return activity.thumbIds.size();
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * @see android.widget.ListAdapter#getView(int, View, ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView image;

            // Counts every getView call, including re-layouts. For example, with "islands" at 6
            // the sixth call triggers recordRating. With 0 it never triggers, because the counter
            // reaches 1 before it is compared.
            imageCounter++;
            if (activity.imageCounter == prefs.getLong("islands", 0)) {

                activity.recordRating();
                activity.imageCounter = 0;

            }

            // Reuses a recycled view when one is given, and inflates a new one otherwise.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes

                image = (ImageView) inflater.inflate(R.layout.pony, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int thumbRes = activity.thumbIds.get(position);
            image.setImageResource(thumbRes);

            Drawable thumbDrawable = image.getDrawable();
            // The drawable is null when the thumbnail resource failed to decode, and that case is
            // only logged.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("uddhar System",
                        String.format("molecule decoding thumbnail resId=%d for wallpaper #%d",
                                thumbRes, position));
            }
            return image;
        }

    }

    /**
     * Decodes the full wallpaper at ARGB_8888 on a background thread, and returns null when it is
     * cancelled or runs out of memory.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        WallpaperActivity activity;

        WallpaperLoader(WallpaperActivity a) {
            activity = a;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode sets mCancel on the Options, which onPostExecute checks to throw
         * away a late result.
         */
        void cancel() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null)
                return;

            // The old preview bitmap is recycled only after a new one has arrived, and a cancelled
            // result is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                if (previewBitmap != null)
                    previewBitmap.recycle();
                previewView.setImageBitmap(b);
                setPreviewBitmap(activity, b);
                Drawable d = previewView.getDrawable();
                d.setFilterBitmap(true);
                d.setDither(true);
                previewView.postInvalidate();
                // Clears the reference so onItemSelected and onDestroy find no running task.
                setLoader(activity, null);
            } else {
                b.recycle();
            }
        }
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);

        // Any status other than SUCCESS, including ones the user could resolve, counts as
        // unavailable.
        if (status != ConnectionResult.SUCCESS) {
            return false;

        }
        return true;
    }
}
