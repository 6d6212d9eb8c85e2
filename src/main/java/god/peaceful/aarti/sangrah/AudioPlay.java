/*
 * Wraps one static MediaPlayer shared by all callers, with a flag tracking whether it should be
 * playing and a remembered volume level that is applied to every player playAudio creates.
 */
package god.peaceful.aarti.sangrah;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlay {
    /**
     * Null before the first playAudio and after release; the pause, resume, release and volume
     * methods check for that.
     */
    public static MediaPlayer mediaPlayer;
    public static boolean isplayingAudio = false;
    private static int value = 100;

    public static void playAudio(final Context c, final int audioFile, boolean play) {
        mediaPlayer = MediaPlayer.create(c, audioFile);
        volume(value);
        if (play) {
            isplayingAudio = true;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The repeat preference is read at each completion, so changing it takes
                    // effect at the next end of the track.
                    if (PrefeUtil.getInstance().getValueRepet(c)) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.start();

        }
    }

    /**
     * Pauses rather than stops, so ResumeAudio can continue from the same position.
     */
    public static void stopAudio() {
        if (mediaPlayer != null) {
            isplayingAudio = false;
            mediaPlayer.pause();
        }
    }

    public static void PauseAudio() {
        if (mediaPlayer != null) {
            isplayingAudio = false;
            mediaPlayer.pause();
        }
    }

    public static void ResumeAudio(Context c) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            isplayingAudio = true;
            mediaPlayer.start();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static int getVolume() {
        return value;
    }

    /**
     * Maps a 0–100 level to a logarithmic gain of 1 - ln(100-v)/ln(100). For v=90 the gain is 0.5,
     * for v=50 about 0.15, for v=0 it is 0, and from v=99 up it is 1.
     */
    public static void volume(int currVolume) {
        int max = 100;
        // With no player the call returns before storing the level, so it is not remembered for
        // the next playAudio.
        if (mediaPlayer == null) return;
        value = currVolume;
        final float log1 = (float) (Math.log(Math.max(1, max - currVolume)) / Math.log(max));
        mediaPlayer.setVolume(1 - log1, 1 - log1);
    }


}
