/*
 * Lets the dialog report a picked track's row position to its owner.
 */
package god.peaceful.aarti.sangrah;

public interface WallpaperSelectListener {

	void onWallpaperSelected(int position);

}
