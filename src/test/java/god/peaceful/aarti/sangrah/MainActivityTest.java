package god.peaceful.aarti.sangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheWallpaperPagerWithTheFirstTrackPlaying() {
        MainActivity activity = Device.launch();
        ViewPager pager = activity.findViewById(R.id.pager_introduction);
        assertEquals(16, pager.getAdapter().getCount());
        assertTrue(AudioPlay.mediaPlayer.isPlaying());
        assertEquals(Device.uri(MainActivity.bgPlayer[0]), shadowOf(AudioPlay.mediaPlayer).getDataSource());
    }
}
