package god.peaceful.aarti.sangrah;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The device's parts that Robolectric only records, set up as a device has them, and the app
 * started the way the launcher starts it.
 */
public class Device {
    static final int TRACK_MS = 60000;
    static final long FRAME_MS = 20;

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

    /**
     * Moves the clock a frame at a time, as a device's time passes: Robolectric runs a frame only in
     * the next step after the clock passed it, and layout holds other messages back until then.
     */
    static void idle(long ms) {
        for (long t = 0; t < Math.max(ms, FRAME_MS); t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    /** Builds the launcher activity of the package, as the launcher does. */
    @SuppressWarnings("unchecked")
    static MainActivity launch() {
        decodeTracks();
        // On a device frames follow the clock; Robolectric's default moves the clock on each frame.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<MainActivity> launcher;
        try {
            launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(0);
        return activity;
    }
}
