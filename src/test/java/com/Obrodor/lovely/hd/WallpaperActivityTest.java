/*
 * Robolectric tests for WallpaperActivity, with native graphics so bitmaps decode for real and
 * compare by pixels. setUp runs AsyncTask work inline, points the database at a fresh file in a
 * temporary folder, and registers a media provider that accepts inserts. launch builds the
 * activity and idles the main looper 100 ms so the preview and settings work finish. The tests
 * cover the gallery and preview, setting, saving and sharing a wallpaper, and answers to
 * permission requests. They also cover settings taken from built-in resources or from the database
 * file, and when thumbnails start the ad wait.
 */
package com.Obrodor.lovely.hd;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
    /**
     * A new folder for each test, so database files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Three grant results handed back as the answer to a permission request.
     */
    private static final int[] GRANTED =
            {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private final Application app = RuntimeEnvironment.getApplication();
    private File database;

    @Before
    public void setUp() {
        // The preview decode runs on the calling thread, its result still through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The file is not created here; withoutPlayServicesOnlyBuiltInSettings checks that it
        // stays absent.
        database = new File(folder.getRoot(), "database.json");
        System.setProperty("firebase.database.file", database.getPath());
        // Registered under MediaStore.AUTHORITY, so the save's insert reaches this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaProvider());
    }

    /**
     * Host fix: Robolectric's media provider models scoped storage alone and refuses the DATA
     * column that Android's legacy storage, kept for apps targeting 28, accepts. This one takes
     * the insert, which the content resolver's shadow records.
     */
    public static class LegacyMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Serves no rows; tests read inserts from the content resolver's shadow instead.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert gets back the given URI with id 1 appended, so the caller never sees
            // null.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<WallpaperActivity> launch() {
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        settle();
        return controller;
    }

    private static void settle() {
        // 100 ms of looper time delivers the preview decode result and any callbacks queued during
        // launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.positions), 0);
    }

    private Bitmap decode(int drawable) {
        // Decoded from the same resources as the app's images, so sameAs compares pixel for pixel.
        return BitmapFactory.decodeResource(app.getResources(), drawable);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String startedClass(ShadowActivity activity) {
        // Throws if no activity was started, so use it only where one is expected.
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void galleryShowsThumbnailsAndSelectionLoadsPreview() {
        WallpaperActivity activity = launch().get();
        Gallery gallery = activity.findViewById(R.id.burgundy);
        ImageView preview = activity.findViewById(R.id.terrier);

        // Three wallpapers; the first is selected at launch, with its thumbnail in the gallery and
        // its full image in the preview.
        assertEquals(3, gallery.getAdapter().getCount());
        assertTrue(shown((ImageView) gallery.getSelectedView()).sameAs(decode(R.drawable.thumb_red)));
        assertTrue(shown(preview).sameAs(decode(R.drawable.wall_red)));

        // Index 2 selects blue and index 1, in the next test, selects green, so the order is red,
        // green, blue.
        gallery.setSelection(2);
        settle();
        assertTrue(shown(preview).sameAs(decode(R.drawable.wall_blue)));
    }

    @Test
    public void setWallpaperSetsSelectedOneAndOpensResult() {
        WallpaperActivity activity = launch().get();
        ((Gallery) activity.findViewById(R.id.burgundy)).setSelection(1);
        settle();

        activity.findViewById(R.id.respect).performClick();

        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(set.sameAs(decode(R.drawable.wall_green)));
        // Setting the wallpaper stores this message under "fewer", raises "classic" and "sean" to
        // 1 and opens regiment.
        assertEquals("Your wallpaper is set successfully.", prefs().getString("fewer", null));
        assertEquals(1, prefs().getLong("classic", 0));
        assertEquals(1, prefs().getLong("sean", 0));
        assertEquals(regiment.class.getName(), startedClass(shadowOf(activity)));
    }

    @Test
    public void saveCopiesWallpaperToDownloadsAndRegistersIt() throws Exception {
        // Granted before launch, so the save writes at once without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = launch().get();

        activity.findViewById(R.id.trackback).performClick();

        // The file name is "wallpaper_" plus the resource entry name plus ".jpg".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_wall_red.jpg");
        // A byte-for-byte copy of the resource, not a re-encoded bitmap.
        assertArrayEquals(app.getResources().openRawResource(R.drawable.wall_red).readAllBytes(),
                Files.readAllBytes(saved.toPath()));
        // The first insert registers the file's absolute path in the DATA column.
        ContentValues registered = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), registered.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Your wallpaper is downloaded as Download/wallpaper_wall_red.jpg", prefs().getString("fewer", null));
        assertEquals(1, prefs().getLong("superstore", 0));
        assertEquals(1, prefs().getLong("mitch", 0));
        assertEquals(regiment.class.getName(), startedClass(shadowOf(activity)));
    }

    @Test
    public void saveThatCannotWriteTheFileReportsNoDownload() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = launch().get();
        File blocked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_wall_red.jpg");
        // A directory at the file's path makes opening it for writing fail.
        blocked.mkdirs(); // a folder stands where the file would be written
        assertTrue(blocked.isDirectory());

        activity.findViewById(R.id.trackback).performClick();

        // After the failed write: no regiment, no message, and "superstore" stays 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(prefs().getString("fewer", null));
        assertEquals(0, prefs().getLong("superstore", 0));
    }

    @Test
    public void shareAsksPermissionThenSendsWallpaperThroughFileProvider() throws Exception {
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.tubs).performClick();
        // Robolectric records the permission dialog as a started activity; taking it here leaves
        // the chooser as the next one.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Answered with the request's own code and permissions, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider authority is the package name.
        assertEquals("com.Obrodor.lovely.hd", uri.getAuthority());
        // The selected wallpaper, red by default, is written as PNG under the cache directory
        // before sharing.
        File image = new File(app.getCacheDir(), "images/image.png");
        byte[] png = Files.readAllBytes(image.toPath());
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(decode(R.drawable.wall_red)));
    }

    @Test
    public void storagePermissionAnswerResumesPendingSave() {
        WallpaperActivity activity = launch().get();
        activity.findViewById(R.id.trackback).performClick();
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A refusal starts nothing but keeps the save pending, so the later grant with code 101
        // still completes it.
        activity.onRequestPermissionsResult(101, request.requestedPermissions, refused);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(101, request.requestedPermissions, GRANTED);
        assertEquals(regiment.class.getName(), startedClass(shadowOf(activity)));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_wall_red.jpg").exists());
    }

    @Test
    public void withoutPlayServicesOnlyBuiltInSettings() {
        // Without ShadowGoogleApiAvailability the Play services check fails, so the database is
        // never touched.
        launch();

        assertEquals("purnanada", ShadowToast.getTextOfLatestToast());
        assertEquals("admob", prefs().getString("passed", null));
        // Built-in values: "passed" admob, "islands" 6, "hollow" "1500,1500".
        assertEquals(6, prefs().getLong("islands", 0));
        assertEquals("1500,1500", prefs().getString("hollow", null));
        assertFalse(database.exists());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void firstLaunchUploadsBuiltInSettings() throws Exception {
        launch();

        String stored = new String(Files.readAllBytes(database.toPath()));
        // The settings sit under the key "VCwallpapers", and Gson maps the JSON fields onto
        // AppSettings by name.
        AppSettings config = new Gson().fromJson(JsonParser.parseString(stored).getAsJsonObject().get("VCwallpapers"), AppSettings.class);
        assertEquals("admob", config.tray);
        assertEquals("demo-interstitial-unit", config.tables);
        assertEquals(3, config.executing);
        assertEquals("1500,1500", config.kenwood);
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void storedSettingsReplaceBuiltInOnesAndLoadTheirAd() throws Exception {
        // Stored fields land in the preferences: tray in "passed", executing in "exotic", quot in
        // "islands", showed in "musheer", kenwood in "hollow"; the capitalized "Facebook" still
        // gives a ready ad.
        Files.write(database.toPath(), ("{\"VCwallpapers\": {\"tray\": \"Facebook\", \"tables\": \"remote-unit\","
                + " \"malaysian\": 100, \"executing\": 7, \"quot\": 9, \"lucas\": 1, \"foley\": 4,"
                + " \"obstetrics\": \"AD\", \"showed\": \"publisher\", \"kalidas\": \"Someone\", \"kenwood\": \"0,0\"}}").getBytes());

        launch();

        assertEquals("Facebook", prefs().getString("passed", null));
        assertEquals(7, prefs().getLong("exotic", 0));
        assertEquals(9, prefs().getLong("islands", 0));
        assertEquals("publisher", prefs().getString("musheer", null));
        assertEquals("0,0", prefs().getString("hollow", null));
        assertTrue(AdHelper.isAdReady());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void storedSettingsWithoutAdUnitLoadNoAdAndKeepScreensRunning() throws Exception {
        // With no "tables" field there is no ad unit: "reno" is never written, yet pause, resume
        // and opening regiment still work.
        Files.write(database.toPath(), ("{\"VCwallpapers\": {\"tray\": \"admob\", \"malaysian\": 100, \"executing\": 3,"
                + " \"quot\": 6, \"lucas\": 2, \"obstetrics\": \"AD\", \"kenwood\": \"0,0\"}}").getBytes());

        launch().pause().resume();
        Robolectric.buildActivity(regiment.class).setup();

        assertFalse(prefs().contains("reno"));
        assertEquals(3, prefs().getLong("exotic", 0));
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void unreadableDatabaseKeepsBuiltInSettings() throws Exception {
        // Text that is not JSON shows the "celeron" toast and keeps the built-in settings.
        Files.write(database.toPath(), "not json".getBytes());

        launch();

        assertEquals("celeron", ShadowToast.getTextOfLatestToast());
        assertEquals("admob", prefs().getString("passed", null));
    }

    @Test
    public void everyIslandsThThumbnailShowsReadyAdUntilQuarryCap() {
        ActivityController<WallpaperActivity> controller = launch();
        WallpaperActivity activity = controller.get();
        Gallery gallery = activity.findViewById(R.id.burgundy);
        Adapter adapter = gallery.getAdapter();

        // Resets the thumbnail count so the sixth view below is the first to start the wait.
        activity.imageCounter = 0;
        for (int i = 0; i < 5; i++) {
            adapter.getView(0, null, gallery);
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        adapter.getView(0, null, gallery);
        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdWaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        // Request code 789 with the 1500 ms delay, and "quarry" rises to 1.
        assertEquals(789, wait.requestCode);
        assertEquals(1500, wait.intent.getLongExtra("delightful", 0));
        assertEquals(1, prefs().getLong("quarry", 0));

        // Setting "quarry" equal to "exotic" reaches the cap; after the resume, six more views
        // start no ad wait.
        prefs().edit().putLong("quarry", prefs().getLong("exotic", 0)).apply();
        controller.pause().resume();
        for (int i = 0; i < 6; i++) {
            adapter.getView(0, null, gallery);
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
