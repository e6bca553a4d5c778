/*
 * Drawer menu handler for the main screen. Every pick closes the drawer. The home, downloader and
 * gallery items are forwarded to the bottom navigation, and each remaining item opens its own
 * activity. History and bookmarks share one HistoryActivity, which an extra tells which list to
 * show. The handler returns true only for the forwarded tab items, and false for launches and
 * unknown ids.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.IntroActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.SecureFolderActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.SettingsActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.VideoChannelsActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.WhatsActivity;

public class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // the drawer is closed after every pick
        activity.drawerLayout.closeDrawers();
        Intent intent;
        switch (item.getItemId()) {
            case R.id.home:
            case R.id.downloader:
            case R.id.gallery:
                // the tabs of the bottom navigation: picked there, so its selection follows
                activity.bottomNavigation.setSelectedItemId(item.getItemId());
                return true;
            case R.id.whatsapp:
                intent = new Intent(activity, WhatsActivity.class);
                break;
            case R.id.secure_folder:
                intent = new Intent(activity, SecureFolderActivity.class);
                break;
            case R.id.video_channels:
                intent = new Intent(activity, VideoChannelsActivity.class);
                break;
            case R.id.history:
            case R.id.bookmarks:
                // one screen for both lists; "activity" says which one it shows
                intent = new Intent(activity, HistoryActivity.class);
                // For example, picking history gives the extras activity="history" and main=true.
                intent.putExtra("activity", item.getItemId() == R.id.history ? "history" : "bookmarks");
                intent.putExtra("main", true);
                break;
            case R.id.settings:
                intent = new Intent(activity, SettingsActivity.class);
                break;
            case R.id.intro:
                // "main": the intro only closes at its end, back to this screen
                intent = new Intent(activity, IntroActivity.class);
                intent.putExtra("main", true);
                break;
            default:
                return false;
        }
        // Reached only by cases that break with an intent set; default returns before this line.
        activity.startActivity(intent);
        // Returning false after a launch means the drawer does not mark the picked item as
        // selected.
        return false;
    }
}
