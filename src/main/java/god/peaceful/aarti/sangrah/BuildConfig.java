package god.peaceful.aarti.sangrah;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
