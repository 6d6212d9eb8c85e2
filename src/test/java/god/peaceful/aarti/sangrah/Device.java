package god.peaceful.aarti.sangrah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's parts that Robolectric only records, set up as a device has them, and the app
 * started the way the launcher starts it.
 */
public class Device {
    static final int TRACK_MS = 60000;

    static DataSource uri(int raw) {
        return DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
    }

    /** Media info for every packaged track, so MediaPlayer.create finds it as a device would. */
    static void decodeTracks() {
        for (int raw : MainActivity.bgPlayer) {
            ShadowMediaPlayer.addMediaInfo(uri(raw), new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
        ShadowMediaPlayer.addMediaInfo(uri(R.raw.aum_chant), new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    /** Builds the launcher activity of the package, as the launcher does. */
    static MainActivity launch() {
        decodeTracks();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
