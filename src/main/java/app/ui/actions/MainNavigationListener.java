package app.ui.actions;

import com.google.android.material.navigation.NavigationView;

import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

/**
 * Keeps a reference to the MainActivity it was created for.
 */
public class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

}
