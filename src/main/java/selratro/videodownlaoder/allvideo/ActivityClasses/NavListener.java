/*
 * Maps bottom-navigation selections onto the MainActivity it was built with, setting that
 * activity's navDepth, title and currentFragment before calling showFragment. It returns true for
 * the home, downloader and gallery items, so the bar marks them selected, and false for any other
 * id.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.status.GalleryFragment;
import app.status.HomeFragment;
import app.ui.actions.DownloaderModeListener;

import selratro.videodownlaoder.R;

public class NavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // home is the root (depth 0): Back leaves the app from there; the other tabs go back to it
        switch (item.getItemId()) {
            case R.id.home:
                activity.navDepth = 0;
                activity.titleText.setText(R.string.app_name);
                activity.currentFragment = new HomeFragment();
                activity.showFragment(activity.currentFragment);
                return true;
            case R.id.downloader:
                // Unlike the other two cases, this one sets neither navDepth nor the title here.
                // It passes this listener to DownloaderModeListener and runs it.
                new DownloaderModeListener(this).run();
                return true;
            case R.id.gallery:
                activity.navDepth = 1;
                activity.titleText.setText(R.string.nav_gallery);
                activity.currentFragment = new GalleryFragment();
                activity.showFragment(activity.currentFragment);
                return true;
        }
        return false;
    }
}
