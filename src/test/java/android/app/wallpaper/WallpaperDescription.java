// Host fix: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which android-all 15
// lacks, so Context.setWallpaper fails without it. Empty on purpose.
package android.app.wallpaper;

public final class WallpaperDescription {
}
