/*
 * Drives the launched main screen through its buttons, dialogs and back key under Robolectric, and
 * checks what a device would show, play and vibrate. Each test starts from a fresh Device.launch,
 * and every click is followed by at least one 20 ms frame so that posted work and animations move
 * on. Private helpers read state the screen keeps out of view: the sound pool through reflection,
 * the vibrator's shadow, the resource a button's drawable came from, particle views on overlays,
 * and ad log lines. Time-based checks rest on Device.idle advancing the clock in frames.
 */
package god.peaceful.aarti.sangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Each test launches again, so the tracks' media info and the paused choreographer are set
        // up before the activity is built.
        activity = Device.launch();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Device.idle(0) still runs one 20 ms frame, which lets the handlers and animations the
        // click posted take their first step.
        Device.idle(0);
    }

    private ShadowSoundPool soundPool() {
        // Reaches the private fields "sound" and then "sp" by name, so renaming either one breaks
        // every test that uses this helper.
        Object player = ReflectionHelpers.getField(activity, "sound");
        SoundPool pool = ReflectionHelpers.getField(player, "sp");
        ShadowSoundPool shadow = shadowOf(pool);
        // PlayersTest shows that samples played before they are reported loaded are not recorded,
        // so both samples are reported loaded up front.
        shadow.notifyResourceLoaded(R.raw.shankh, true);
        shadow.notifyResourceLoaded(R.raw.bell, true);
        return shadow;
    }

    private long vibration() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // Gives the length of the vibration in progress, or 0 when none is running, so a cancelled
        // or finished vibration reads as 0.
        return shadowOf(vibrator).isVibrating() ? shadowOf(vibrator).getMilliseconds() : 0;
    }

    private int image(int buttonId) {
        // Buttons are told apart by the drawable resource they were built from, which is how
        // pressed and unpressed states are checked.
        return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    /** Live particles of the drawable on the overlays above the content. */
    private int particles(int drawableId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        // Starts at 1 because child 0 of the content frame is the activity's own layout; every
        // later child is cast to a group of ImageViews, so any other view there makes the casts
        // throw.
        for (int i = 1; i < content.getChildCount(); i++) {
            ViewGroup overlay = (ViewGroup) content.getChildAt(i);
            for (int j = 0; j < overlay.getChildCount(); j++) {
                ImageView particle = (ImageView) overlay.getChildAt(j);
                if (shadowOf(particle.getDrawable()).getCreatedFromResId() == drawableId) count++;
            }
        }
        return count;
    }

    private static int ads(String tag) {
        // Counts the log lines under the tag; the AppNext and AppBrain classes log one line for
        // each ad they show.
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void startsOnTheWallpaperPagerWithTheFirstTrackPlaying() {
        ViewPager pager = activity.findViewById(R.id.pager_introduction);
        assertEquals(16, pager.getAdapter().getCount());
        // Page 15 is the sixteenth page, so the expected image is wallpaper16: page i shows
        // wallpaper i+1.
        pager.setCurrentItem(15);
        assertEquals(R.drawable.wallpaper16, MainActivity.imagePosition());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Arti_thal_iv).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lin_bell).getVisibility());
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(Device.uri(MainActivity.bgPlayer[0]), shadowOf(AudioPlay.mediaPlayer).getDataSource());
        // Reads the second line logged under StartApp, which must report an automatic ad.
        assertEquals("ad shown: AUTOMATIC", ShadowLog.getLogsForTag("StartApp").get(1).msg);
    }

    @Test
    public void conchSoundsAndVibratesOnlyWhileTheSettingIsOn() {
        ShadowSoundPool pool = soundPool();
        click(R.id.shankh_btn);
        assertTrue(pool.wasResourcePlayed(R.raw.shankh));
        assertEquals(6000, vibration());

        (activity.getSystemService(Vibrator.class)).cancel();
        PrefeUtil.getInstance().saveVibration(activity, false);
        click(R.id.shankh_btn);
        assertEquals(0, vibration());
    }

    @Test
    public void bellsSlideDownRingAndSwingThenSlideUp() {
        ShadowSoundPool pool = soundPool();
        View strip = activity.findViewById(R.id.lin_bell);
        assertEquals(View.INVISIBLE, strip.getVisibility());
        click(R.id.bell_btn);
        // Waits 700 ms of frames for the slide-down before it checks the strip, the bell sound and
        // the swinging bells.
        Device.idle(700);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(pool.wasResourcePlayed(R.raw.bell));
        for (int bell : new int[] {R.id.bell_1, R.id.bell_2, R.id.bell_3, R.id.bell_4, R.id.bell_5}) {
            assertNotNull(activity.findViewById(bell).getAnimation());
        }
        // A second press must hide the strip within one frame.
        click(R.id.bell_btn);
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void flowersAndTulsiShowerApartAndStopApart() {
        click(R.id.flower_btn);
        click(R.id.tulsi_btn);
        assertEquals(R.drawable.ic_flower_pressed_btn, image(R.id.flower_btn));
        assertEquals(R.drawable.ic_tulsi_pressed_btn, image(R.id.tulsi_btn));
        // Flowers counted at the start, to show that the shower keeps adding particles over the
        // next 4 seconds.
        int flowers = particles(R.drawable.flower);
        // 40 steps of 100 ms; after each step neither shower may hold more than 15 live particles,
        // so old ones must leave as new ones fall.
        for (int i = 0; i < 40; i++) {
            Device.idle(100);
            assertTrue(particles(R.drawable.flower) <= 15);
            assertTrue(particles(R.drawable.bell_libs) <= 15);
        }
        assertTrue(particles(R.drawable.flower) > flowers);

        click(R.id.flower_btn);
        assertEquals(R.drawable.ic_flower_btn, image(R.id.flower_btn));
        // Stopping one shower clears its own particles at once and leaves the other one falling.
        assertEquals(0, particles(R.drawable.flower));
        assertTrue(particles(R.drawable.bell_libs) > 0);
        click(R.id.tulsi_btn);
        assertEquals(R.drawable.ic_tulsi_btn, image(R.id.tulsi_btn));
        assertEquals(0, particles(R.drawable.bell_libs));

        // Tulsi is started on its own, then an aarti is started and stopped; stopping the aarti
        // must also take away this earlier tulsi shower.
        click(R.id.tulsi_btn);
        click(R.id.Arti_btn);
        Device.idle(500);
        click(R.id.Arti_btn);
        assertEquals("no tulsi shower is left behind", 0, particles(R.drawable.bell_libs));
    }

    @Test
    public void aartiRunsEverythingAndStopsAfterEighteenSeconds() {
        ShadowSoundPool pool = soundPool();
        View thali = activity.findViewById(R.id.Arti_thal_iv);
        click(R.id.Arti_btn);
        Device.idle(1000);
        assertEquals(View.VISIBLE, thali.getVisibility());
        Transformation moved = new Transformation();
        // The first getTransformation call fixes the animation's start time at now; asking again
        // 750 ms later gives a frame whose matrix must have moved the thali.
        long now = AnimationUtils.currentAnimationTimeMillis();
        thali.getAnimation().getTransformation(now, moved);
        thali.getAnimation().getTransformation(now + 750, moved);
        assertFalse(moved.getMatrix().isIdentity());
        // The aarti vibrates for 18 seconds in one call, and the bell plays with loop -1, which
        // SoundPool takes as repeat until stopped.
        assertEquals(18000, vibration());
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.bell).get(0).loop);
        assertTrue(particles(R.drawable.flower) > 0);
        assertTrue(particles(R.drawable.bell_libs) > 0);
        assertEquals(R.drawable.ic_thali_pressed_btn, image(R.id.Arti_btn));

        // The click's frame and the idle already took 1020 ms, so 17000 ms more brings the clock
        // to 18020 ms, past the 18-second mark where everything must have stopped.
        Device.idle(17000);
        assertEquals(View.INVISIBLE, thali.getVisibility());
        assertEquals(0, vibration());
        assertEquals(0, particles(R.drawable.flower) + particles(R.drawable.bell_libs));
        assertEquals(R.drawable.ic_thali_btn, image(R.id.Arti_btn));
    }

    @Test
    public void aSecondAartiPressStopsItAtOnce() {
        click(R.id.Arti_btn);
        Device.idle(1000);
        click(R.id.Arti_btn);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Arti_thal_iv).getVisibility());
        assertEquals(0, vibration());
        assertEquals(0, particles(R.drawable.flower) + particles(R.drawable.bell_libs));
        assertEquals(R.drawable.ic_thali_btn, image(R.id.Arti_btn));

        // The first aarti began at 0 ms, was stopped at 1020 ms, and this press comes at 1040 ms,
        // after the stop click's frame.
        click(R.id.Arti_btn);
        assertEquals("the next aarti shows it again", View.VISIBLE, activity.findViewById(R.id.Arti_thal_iv).getVisibility());
        // The clock ends near 18560 ms, past the first aarti's 18-second mark but only about 17520
        // ms into this one, so a stop left over from the first aarti would already have turned the
        // button back.
        Device.idle(17500);
        assertEquals("the first aarti's stop is gone", R.drawable.ic_thali_pressed_btn, image(R.id.Arti_btn));
        assertTrue(particles(R.drawable.flower) > 0);
    }

    @Test
    public void theChosenWallpaperGoesOnTheMainScreenAndOutlivesRecreation() {
        click(R.id.chenge_shiv_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewPager) dialog.findViewById(R.id.pager)).setCurrentItem(5);
        dialog.findViewById(R.id.select).performClick();
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.pager_introduction)).getCurrentItem());
        assertEquals(R.drawable.wallpaper6, MainActivity.imagePosition());

        MediaPlayer earlier = AudioPlay.mediaPlayer;
        // A second launch builds a new activity: the old track must have ended rather than play
        // alongside the new one, and the main pager must come back on page 5.
        MainActivity recreated = Device.launch();
        assertEquals("one track plays", ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertEquals(5, ((ViewPager) recreated.findViewById(R.id.pager_introduction)).getCurrentItem());
    }

    @Test
    public void muteButtonPausesAndResumesTheTrack() {
        click(R.id.mute_btn);
        assertFalse(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_btn, image(R.id.mute_btn));
        click(R.id.mute_btn);
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_btn, image(R.id.mute_btn));
    }

    @Test
    public void adsRotateAcrossTheNetworksAndComeEverySeventhAction() {
        // The network expected for each of six read presses in a row; AppNext's second ad must be
        // a full-screen video, since its class logs its own class name.
        String[] order = {"AppNext", "AppNext", "AppBrain", "AppBrain", "StartApp", "AppNext"};
        for (String network : order) {
            int before = ads(network);
            click(R.id.read_btn);
            assertEquals(network, before + 1, ads(network));
        }
        assertTrue(ShadowLog.getLogsForTag("AppNext").get(1).msg.startsWith("FullScreenVideo"));

        // Counts every log line, so the next six tulsi presses must log nothing at all and the
        // seventh exactly one line.
        int shown = ShadowLog.getLogs().size();
        for (int i = 0; i < 6; i++) click(R.id.tulsi_btn);
        assertEquals(shown, ShadowLog.getLogs().size());
        click(R.id.tulsi_btn);
        assertEquals(shown + 1, ShadowLog.getLogs().size());
    }

    @Test
    public void backAsksToRateExitOrCancel() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must open the store page for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=god.peaceful.aarti.sangrah"), rate.getData());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle(0);
        assertFalse(activity.isFinishing());
        assertTrue(AudioPlay.mediaPlayer.isPlaying());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle(0);
        assertTrue(activity.isFinishing());
        assertNull(AudioPlay.mediaPlayer);
    }
}
