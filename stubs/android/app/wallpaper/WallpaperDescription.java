/*
 * Stand-in, test class path only: an empty class of the name that Robolectric 4.18.1's
 * WallpaperManager shadow refers to. It belongs to a later SDK than the SDK 35 that the tests run
 * on, so without it the first use of WallpaperManager fails with NoClassDefFoundError.
 */
package android.app.wallpaper;

/**
 * Has no members here, unlike Android's class of this name, which has fields and methods.
 */
public final class WallpaperDescription {
}
