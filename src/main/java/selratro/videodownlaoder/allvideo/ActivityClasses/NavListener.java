package selratro.videodownlaoder.allvideo.ActivityClasses;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom-navigation listener bound to the MainActivity it serves.
 */
public class NavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavListener(MainActivity activity) {
        this.activity = activity;
    }
}
