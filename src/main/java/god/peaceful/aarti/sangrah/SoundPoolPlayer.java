/*
 * Wraps a SoundPool that loads two effects, shankh at index 0 and bell at index 1, and plays them
 * by index either once or in a loop. Loading is asynchronous: onLoadComplete records each sample
 * id in loadedSamples, and the play calls do nothing until their sample is recorded as loaded.
 * sampleIds maps an index to its sample id, and streamIds maps it to its last looping stream.
 * After soundRelease sets the pool to null, the play and stop calls return without effect.
 */
package god.peaceful.aarti.sangrah;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class SoundPoolPlayer implements SoundPool.OnLoadCompleteListener {
	private SoundPool sp;
	private SparseIntArray sampleIds;
	private SparseIntArray streamIds;
	private SparseBooleanArray loadedSamples;
	private Context context;

	@SuppressWarnings("deprecation")
	public SoundPoolPlayer(Context context) {
		this.context = context;
		// API 21 and later use the builder with media attributes; older versions use the
		// deprecated constructor. Both allow up to 10 streams.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final AudioAttributes audioAttrib = new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_MEDIA).build();

			sp = new SoundPool.Builder().setMaxStreams(10)
					.setAudioAttributes(audioAttrib).build();
		} else {
			sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}

		sp.setOnLoadCompleteListener(this);
		streamIds = new SparseIntArray(8);

		sampleIds = new SparseIntArray(8);

		loadedSamples = new SparseBooleanArray(8);

		loadSounds();
	}

	private void loadSound(int index, int rawId) {
		// load returns a sample id at once, but the sound can be played only after onLoadComplete
		// reports that id.
		sampleIds.put(index, sp.load(context, rawId, 1));
	}

	private void loadSounds() {
		int[] raws = { R.raw.shankh, R.raw.bell };
		for (int i = 0; i < raws.length; i++) {
			loadSound(i, raws[i]);
		}
	}

	public void soundRelease() {
		if (sp != null) {
			sp.release();
			sp = null;
		}
	}

	public void playSound(int index) {
		if (sp != null) {
			// For an unknown index, sampleIds returns 0 and loadedSamples returns false for it, so
			// nothing plays.
			if (loadedSamples.get(sampleIds.get(index))) {
				// Full volume on both sides, priority 1, no loop, normal rate.
				sp.play(sampleIds.get(index), 1.0f, 1.0f, 1, 0, 1.0f);
			}
		}
	}

	public void playSoundRepet(int index) {
		if (sp != null) {
			if (loadedSamples.get(sampleIds.get(index))) {
				// Loop -1 repeats until stopped. The stream id is kept per index for stopSound, so a
				// loop still running for the index is stopped before its id is replaced.
				stopSound(index);
				int streamId = sp.play(sampleIds.get(index), 1.0f, 1.0f, 1, -1,
						1.0f);
				streamIds.put(index, streamId);
			}
		}
	}

	public void stopSound(int index) {
		if (sp != null) {

			// A stored id of 0, the SparseIntArray default for an index that never looped, is
			// skipped.
			if (streamIds.get(index) > 0) {
				sp.stop(streamIds.get(index));
			}
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Status 0 means the sample loaded; any other status marks it as unplayable and logs it.
		if (status == 0) {
			loadedSamples.put(sampleId, true);
		} else {
			loadedSamples.put(sampleId, false);

			Log.e("SoundManager", "Error with loading sound ID: " + sampleId);
		}

	}
}
