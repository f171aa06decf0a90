package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * android-all 15 lacks, so WallpaperManager can't load without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
