/*
 * Keeps two on/off settings, repeat and vibration, as booleans in a private SharedPreferences
 * file, reached through one shared instance. Each getter reads the file afresh and returns true
 * for a key that was never saved, so both features start enabled. The instance itself holds no
 * state.
 */
package god.peaceful.aarti.sangrah;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefeUtil {
    public static final String PREFS_NAME = "AOP_PREFS";
    public static final String KEY_REPETE = "RepetActive";
    public static final String KEY_VIBRATION = "vibrationActive";

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static PrefeUtil _instance = new PrefeUtil();


    public static PrefeUtil getInstance() {
        return _instance;
    }

    private PrefeUtil() {
    }

    public void saveRepet(final Context context, final boolean value) {
        // commit writes synchronously on the calling thread before returning.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_REPETE, value).commit();
    }

    /**
     * Gets the repeat setting.
     *
     * @param context
     *            the context
     * @return whether repeat is enabled, true by default
     */
    public boolean getValueRepet(final Context context) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true when the key was never saved.
        return sharedPreferences.getBoolean(KEY_REPETE, true);
    }

    public void saveVibration(final Context context, final boolean value) {
        // Same synchronous commit as saveRepet, under the vibration key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_VIBRATION, value).commit();
    }

    /**
     * Gets the vibration setting.
     *
     * @param context
     *            the context
     * @return whether vibration is enabled, true by default
     */
    public boolean getValueVibration(final Context context) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_VIBRATION, true);
    }
}
