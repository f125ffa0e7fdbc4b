package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in
 * its method signatures, and SDK 35 lacks it, so WallpaperManager could not be used in tests
 * without it. Nothing creates or calls it on SDK 35.
 */
public final class WallpaperDescription {
}
