package android.app.wallpaper;

/**
 * Host class, not the app's: Robolectric's wallpaper shadow names this Android 16 class, which the
 * sdk 35 framework lacks. Empty, so that WallpaperManager.getInstance loads.
 */
public final class WallpaperDescription
{
}
