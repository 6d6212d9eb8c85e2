/*
 * Copies a raw audio resource to an mp3 file under the KaliArti/Audio folder on external storage
 * and makes it the device's default alarm tone or ringtone. AlarmSet and Ringtone follow the same
 * path: check that storage is mounted, create the folder, and, if the file is new, copy the
 * resource into it, insert a MediaStore audio row for it, and set that row's URI as the default
 * through RingtoneManager and Settings.System. If the file already exists, they hand it to
 * fromFile, which gets its URI from a media scan instead of a new insert. Every outcome is
 * reported to the user with a toast.
 */
package god.peaceful.aarti.sangrah;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Alart {
    /**
     * The resource entry name of raw serves as both file name and title, so a resource named tone
     * is stored as tone.mp3 and titled tone.
     */
    public static void AlarmSet(final Activity activity, int raw) {
        String Rawname = activity.getResources().getResourceEntryName(raw);
        // Any storage state other than mounted, including read-only, ends here with a toast and
        // nothing written.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "No Storage", Toast.LENGTH_LONG).show();
        } else {
            File soundFolder = new File(Environment.getExternalStorageDirectory(), "/KaliArti/Audio/");
            if (!soundFolder.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream below throws an IOException and the failure branch runs.
                soundFolder.mkdirs();
            }

            File file = new File(soundFolder.getAbsolutePath() + "/", Rawname + ".mp3");
            ContentResolver mCr = activity.getContentResolver();
            // An existing file is treated as an earlier complete copy: it is neither copied nor
            // inserted again, only rescanned by fromFile to find its URI.
            if (!file.exists()) {
                // This URI lets the content resolver open the packaged raw resource as an asset
                // descriptor.
                Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + Rawname);
                AssetFileDescriptor soundFile = null;
                try {
                    soundFile = mCr.openAssetFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {
                }

                try {
                    // Copies in 1024-byte chunks, writing only the count each read returns. A
                    // 2500-byte resource is written as 1024, 1024 and 452 bytes. Both streams are
                    // closed however the copy ends; closing fis also closes soundFile.
                    byte[] readData = new byte[1024];
                    try (FileInputStream fis = soundFile.createInputStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        int i = fis.read(readData);

                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                    }
                } catch (IOException io) {
                    // A failed copy is removed, so no partial file is registered now or found as
                    // copied later.
                    file.delete();
                    Toast.makeText(activity, "Alarm tone Not Set", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    ContentValues values = new ContentValues();
                    // DATA holds the copied file's path, and getContentUriForPath picks the
                    // internal or external audio table from that same path.
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, Rawname);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.Audio.Media.ARTIST, activity.getString(R.string.app_name));
                    // All four flags are set, so the tone is listed wherever ringtones,
                    // notification sounds, alarms or music are offered.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    // insert returns the new row's URI, which is then written both as the
                    // RingtoneManager default and directly under the system setting key.
                    Uri newUri = mCr.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, newUri);
                    Settings.System.putString(mCr, Settings.System.ALARM_ALERT, newUri.toString());
                    // The success toast is reached only if insert and both setting writes
                    // returned; any throw from them goes to the catch and shows the failure toast
                    // instead.
                    Toast.makeText(activity, "Alarm tone Set", Toast.LENGTH_LONG).show();
                } catch (Throwable t) {
                    Toast.makeText(activity, "Alarm tone Not Set", Toast.LENGTH_LONG).show();
                }
            } else {
                // For an existing copy, fromFile is given the alarm type and the alarm setting
                // key.
                fromFile(activity, RingtoneManager.TYPE_ALARM, Settings.System.ALARM_ALERT, file);
            }

        }
    }

    /**
     * Same steps as AlarmSet but for the ringtone type and setting key; here the catch around the
     * setting writes takes Exception and prints the stack trace.
     */
    public static void Ringtone(final Activity context, int raw) {
        String Rawname = context.getResources().getResourceEntryName(raw);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "No Storage", Toast.LENGTH_LONG).show();
        } else {
            File soundFolder = new File(Environment.getExternalStorageDirectory(), "/KaliArti/Audio/");

            if (!soundFolder.exists()) {
                soundFolder.mkdirs();
            }
            // Same folder as soundFolder; the extra slash added below is collapsed by File, giving
            // .../KaliArti/Audio/name.mp3.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KaliArti/Audio/";
            File file = new File(path + "/", Rawname + ".mp3");
            ContentResolver mCr = context.getContentResolver();
            if (!file.exists()) {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + Rawname);
                AssetFileDescriptor soundFile = null;
                try {
                    soundFile = mCr.openAssetFileDescriptor(uri, "r");
                } catch (FileNotFoundException e) {
                }

                try {
                    // Both streams are closed however the copy ends; closing fis also closes
                    // soundFile.
                    byte[] readData = new byte[1024];
                    try (FileInputStream fis = soundFile.createInputStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        int i = fis.read(readData);

                        while (i != -1) {
                            fos.write(readData, 0, i);
                            i = fis.read(readData);
                        }
                    }
                } catch (IOException io) {
                    // A failed copy is removed, so no partial file is registered now or found as
                    // copied later.
                    file.delete();
                    Toast.makeText(context, "Ringtone Not Set", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, Rawname);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    Uri newUri = mCr.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    Settings.System.putString(mCr, Settings.System.RINGTONE, newUri.toString());
                    Toast.makeText(context, "Ringtone Set", Toast.LENGTH_LONG).show();
                } catch (Exception t) {
                    t.printStackTrace();
                    Toast.makeText(context, "Ringtone Not Set", Toast.LENGTH_LONG).show();
                }
            } else {
                fromFile(context, RingtoneManager.TYPE_RINGTONE, Settings.System.RINGTONE, file);
            }

        }
    }

    /**
     * Scans the file, then sets it as the default for type and writes its URI under settingKey. The
     * scan callback does not run on the UI thread, so toasts are posted with runOnUiThread.
     */
    private static void fromFile(final Activity activity, final int type, final String settingKey, File newSoundFile) {
        // The path is scanned as audio/mp3; the listener receives the content URI the scanner
        // assigned to it, or null.
        MediaScannerConnection.scanFile(activity, new String[]{newSoundFile.getAbsolutePath()}, new String[]{"audio/mp3"}, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, final Uri uri) {
                // Logged at error level with the URI in the tag and the path as the message.
                Log.e("onScanCompleted:" + uri, "" + path);
                // One Runnable serves both the null-URI case and a throw while saving the setting.
                Runnable notSet = new Runnable() {
                    @Override
                    public void run() {
                        // The message is the setting key's value followed by Not Set, not a fixed
                        // word such as Alarm or Ringtone.
                        Toast.makeText(activity, settingKey + " Not Set", Toast.LENGTH_LONG).show();
                    }
                };
                // A null URI means the scan gave no media entry, so no default is changed.
                if (uri == null) {
                    activity.runOnUiThread(notSet);

                } else {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(activity, type, uri);
                        // As in the copy path, the URI is set through RingtoneManager and also
                        // stored directly under the setting key.
                        Settings.System.putString(activity.getContentResolver(), settingKey, uri.toString());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, settingKey + " Set", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        activity.runOnUiThread(notSet);
                    }
                }
            }
        });
    }
}
