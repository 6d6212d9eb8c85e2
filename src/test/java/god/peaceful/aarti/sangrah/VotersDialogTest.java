/*
 * Checks the dialog opened by the song-selection button. Its Tracks tab plays a picked track and
 * turns the main pager to the matching image; its Settings tab keeps repeat, vibration and volume,
 * sets the ringtone, alarm and wallpaper from external storage, and resets everything. open shows
 * the dialog on a chosen tab and tap presses a view inside it, and each waits one frame so posted
 * work runs. Storage state is switched through Robolectric's environment shadow to reach the
 * no-storage and failed-copy paths.
 */
package god.peaceful.aarti.sangrah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VotersDialogTest {
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void start() {
        activity = Device.launch();
    }

    private void open(int tab) {
        activity.findViewById(R.id.select_songs_btn).performClick();
        Device.idle(0);
        // The latest dialog becomes the target, so each open replaces the dialog that earlier
        // steps used.
        dialog = ShadowDialog.getLatestDialog();
        ((FragmentTabHost) dialog.findViewById(R.id.tabs)).setCurrentTab(tab);
        Device.idle(0);
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
        Device.idle(0);
    }

    private void pickTrack(int row) {
        open(0);
        ListView list = dialog.findViewById(android.R.id.list);
        // Passes the row as both position and id, with no item view.
        list.performItemClick(null, row, row);
        Device.idle(0);
    }

    @Test
    public void aTappedTrackPlaysWithItsWallpaperAndStaysMarked() {
        open(0);
        FragmentTabHost tabs = dialog.findViewById(R.id.tabs);
        assertEquals("Tracks", ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText());
        assertEquals("Settings", ((TextView) tabs.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).getText());
        ListView list = dialog.findViewById(android.R.id.list);
        assertEquals(16, list.getCount());
        // Row 15 must hold list_16, so each row shows the string numbered one higher than its
        // index.
        assertEquals(activity.getString(R.string.list_16), list.getItemAtPosition(15));

        // Picking row 3 must close the dialog, play bgPlayer[3] and turn the main pager to page 3.
        pickTrack(3);
        assertFalse(dialog.isShowing());
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(Device.uri(MainActivity.bgPlayer[3]), shadowOf(AudioPlay.mediaPlayer).getDataSource());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager_introduction)).getCurrentItem());

        open(0);
        // Reopening shows the playing row still checked.
        assertEquals(3, ((ListView) dialog.findViewById(android.R.id.list)).getCheckedItemPosition());
    }

    @Test
    public void settingsSetTheVolumeAndKeepRepeatAndVibration() {
        open(1);
        CheckBox repeat = dialog.findViewById(R.id.checkBox_Repet);
        CheckBox vibration = dialog.findViewById(R.id.checkBox_vibrat);
        assertTrue(repeat.isChecked());
        assertTrue(vibration.isChecked());
        ((SeekBar) dialog.findViewById(R.id.seekbars)).setProgress(90);
        // Progress 90 gives a player volume of 0.5, the same mapping PlayersTest checks.
        assertEquals(0.5f, shadowOf(AudioPlay.mediaPlayer).getLeftVolume(), 0.001f);

        // TRACK_MS is the length Device gave every track, so this idle plays the track to its end.
        Device.idle(Device.TRACK_MS);
        assertTrue("repeat on: the track starts again", AudioPlay.mediaPlayer.isPlaying());

        // Each row tap flips its setting and saves it.
        tap(R.id.lin_repet);
        tap(R.id.lin_vib);
        assertFalse(PrefeUtil.getInstance().getValueRepet(activity));
        assertFalse(PrefeUtil.getInstance().getValueVibration(activity));
        Device.idle(Device.TRACK_MS);
        assertFalse("repeat off: the track stays stopped", AudioPlay.mediaPlayer.isPlaying());

        dialog.dismiss();
        open(1);
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox_Repet)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox_vibrat)).isChecked());
        assertEquals(90, ((SeekBar) dialog.findViewById(R.id.seekbars)).getProgress());
    }

    @Test
    public void thePickedTrackBecomesRingtoneAndAlarmOnStorageOnly() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Resets the static pick so the no-storage path runs with no track chosen.
        VotersDialog.playing = -1; // as at start: no track picked yet
        open(1);
        tap(R.id.txt_ringtone);
        tap(R.id.txt_alarm);
        assertEquals("No Storage", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "KaliArti");
        // A plain file named KaliArti takes the place the folder needs, so setting the alarm fails
        // and nothing is inserted into the media store.
        assertTrue("a file where the folder goes, so the copy fails", folder.createNewFile());
        tap(R.id.txt_alarm);
        assertEquals("Alarm tone Not Set", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertTrue(folder.delete());

        dialog.dismiss();
        // Picking row 2 makes arti3 the track that the Settings tab copies.
        pickTrack(2);
        open(1);
        tap(R.id.txt_ringtone);
        File copy = new File(Environment.getExternalStorageDirectory(), "KaliArti/Audio/arti3.mp3");
        try (InputStream raw = activity.getResources().openRawResource(R.raw.arti3)) {
            // The copy must hold the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertEquals(copy.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        assertEquals(ringtone.toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Ringtone Set", ShadowToast.getTextOfLatestToast());

        tap(R.id.txt_alarm);
        // With the copy already on storage, the alarm hands its path to the media scanner.
        assertEquals("second time: through the media scanner",
                copy.getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());

        ShadowMediaScannerConnection.reset();
        assertTrue(copy.delete());
        // Once the copy is deleted, the alarm press copies the track again and sets the alarm
        // without the scanner.
        tap(R.id.txt_alarm);
        assertTrue(copy.exists());
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals("Alarm tone Set", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void theShownImageBecomesTheWallpaper() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Page 7 of the main pager shows wallpaper8, which must become the device wallpaper and be
        // saved as a PNG named after its resource.
        MainActivity.intro_images.setCurrentItem(7);
        open(1);
        tap(R.id.txt_wallpaper);
        assertTrue(DeviceWallpaper.shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.wallpaper8)));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "KaliArti/Wallpaper/wallpaper8.png").exists());
    }

    @Test
    public void resetAllRestoresTheSettingsAndPlaysTheChant() {
        PrefeUtil.getInstance().saveRepet(activity, false);
        PrefeUtil.getInstance().saveVibration(activity, false);
        // Repeat, vibration and volume are moved off their defaults first, so the reset has
        // something to undo.
        AudioPlay.volume(30);
        open(1);
        tap(R.id.txt_resetall);
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox_Repet)).isChecked());
        assertTrue(PrefeUtil.getInstance().getValueVibration(activity));
        // After the reset the volume bar is back at 100 and the chant plays; the toast's text
        // begins with a space.
        assertEquals(100, ((SeekBar) dialog.findViewById(R.id.seekbars)).getProgress());
        assertEquals(Device.uri(R.raw.aum_chant), shadowOf(AudioPlay.mediaPlayer).getDataSource());
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(" Reset All setting", ShadowToast.getTextOfLatestToast());
    }
}
