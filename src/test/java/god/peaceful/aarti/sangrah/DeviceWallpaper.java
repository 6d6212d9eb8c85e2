package god.peaceful.aarti.sangrah;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's wallpaper. Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK
 * 35 lacks, so this one stands in for it and keeps the image a device would show.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper {
    static Bitmap shown;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        shown = bitmap;
    }

    @Resetter
    public static void reset() {
        shown = null;
    }
}
