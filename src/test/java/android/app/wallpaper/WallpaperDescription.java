// Robolectric's WallpaperManager shadow names this type, which android-all 15 lacks; without it
// WallpaperManager's class fails to load at sdk=35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
