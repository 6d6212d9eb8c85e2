package god.peaceful.aarti.sangrah.multi;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a packaged image in the app's folder on external storage, beside the sounds that Alart
 * copies, and makes it the device wallpaper.
 */
public class Wallpaper {
    /**
     * Returns the saved file's Uri, or null when no storage is mounted or the image was not set.
     */
    public static Uri getSavedUri(final Activity activity, int drawableId) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "No Storage", Toast.LENGTH_LONG).show();
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "/KaliArti/Wallpaper/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, activity.getResources().getResourceEntryName(drawableId) + ".png");
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
        } catch (IOException e) {
            Toast.makeText(activity, "Wallpaper Not Set", Toast.LENGTH_LONG).show();
            return null;
        }
        Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        return Uri.fromFile(file);
    }
}
