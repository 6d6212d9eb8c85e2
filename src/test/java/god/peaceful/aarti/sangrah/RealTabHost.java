package god.peaceful.aarti.sangrah;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep tabs in a list of their own and look for the tab widget
 * in the activity only, so a tab host in a dialog has none. These leave TabHost and its tab specs
 * to the framework, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
