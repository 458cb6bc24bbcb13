/*
 * Stand-in for the test host, not part of the app: Robolectric 4.18.1's wallpaper shadow names
 * android.app.wallpaper.WallpaperDescription, a class that Android SDK 35 lacks, so
 * WallpaperManager could not load under it. This empty class, on the test classpath only, lets it
 * load.
 */
package android.app.wallpaper;

/**
 * Has no members, so calls to the platform class's methods fail here.
 */
public class WallpaperDescription {
}
