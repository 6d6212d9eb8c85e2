/*
 * Tests the two audio helpers on their own: how the shared MediaPlayer maps a volume level to its
 * left and right levels, and the SoundPool wrapper's rule that only loaded samples play and only
 * the looping stream gets stopped. A shadow that records stop calls takes the place of
 * Robolectric's SoundPool shadow for this class.
 */
package god.peaceful.aarti.sangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayersTest.StoppingSoundPool.class)
public class PlayersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The device's sound pool, which also tells which streams were stopped. */
    @Implements(SoundPool.class)
    public static class StoppingSoundPool extends ShadowSoundPool {
        /**
         * Stream ids passed to stop, in call order; the call is only recorded and goes no further.
         */
        final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    @Test
    public void volumeFollowsTheLogarithmicCurveAndWaitsForAPlayer() {
        // Releasing first leaves no player, so the volume call after it must change nothing.
        AudioPlay.release();
        int before = AudioPlay.getVolume();
        AudioPlay.volume(30);
        assertEquals("no player: the level is not kept", before, AudioPlay.getVolume());

        // The tracks' media info lets MediaPlayer.create load arti1.
        Device.decodeTracks();
        AudioPlay.playAudio(context, R.raw.arti1, false);
        AudioPlay.volume(90);
        // The expected levels equal 1 - ln(100 - p) / ln(100): p = 90 gives 1 - 1/2 = 0.5, p = 50
        // gives 1 - 0.8495 = 0.1505, and p = 0 gives 0.
        assertEquals(0.5f, shadowOf(AudioPlay.mediaPlayer).getLeftVolume(), 0.001f);
        AudioPlay.volume(50);
        assertEquals(0.1505f, shadowOf(AudioPlay.mediaPlayer).getRightVolume(), 0.001f);
        AudioPlay.volume(0);
        assertEquals(0f, shadowOf(AudioPlay.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(0, AudioPlay.getVolume());
    }

    @Test
    public void soundPoolPlaysOnlyLoadedSamplesAndStopsOnlyRecordedStreams() {
        SoundPoolPlayer player = new SoundPoolPlayer(context);
        StoppingSoundPool pool = Shadow.extract(ReflectionHelpers.getField(player, "sp"));
        // Before any load is reported, nothing may play and nothing may be stopped.
        player.playSound(0);
        player.playSoundRepet(1);
        player.stopSound(1);
        assertFalse(pool.wasResourcePlayed(R.raw.shankh));
        assertFalse(pool.wasResourcePlayed(R.raw.bell));
        assertTrue(pool.stopped.isEmpty());

        pool.notifyResourceLoaded(R.raw.shankh, true);
        pool.notifyResourceLoaded(R.raw.bell, false);
        player.playSound(0);
        player.playSoundRepet(1);
        assertTrue(pool.wasResourcePlayed(R.raw.shankh));
        assertFalse("a failed load stays silent", pool.wasResourcePlayed(R.raw.bell));

        pool.notifyResourceLoaded(R.raw.bell, true);
        player.playSoundRepet(1);
        player.stopSound(0);
        player.stopSound(1);
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.bell).get(0).loop);
        // Only one stop reaches the pool, for stream 1; stopSound(0) for the once-played conch
        // must not call stop.
        assertEquals(Arrays.asList(1), pool.stopped);
    }
}
