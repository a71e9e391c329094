package android.app.wallpaper;

/**
 * For the host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * method signatures, which android-all 35 lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
