package app.ui.actions;

import d.g.a.h_2;
import app.status.DownloaderFragment;
import selratro.videodownlaoder.allvideo.ActivityClasses.NavListener;

/**
 * Switches MainActivity into downloader mode.
 */
public class DownloaderModeListener implements h_2.e_2 {

    public final NavListener owner;

    public DownloaderModeListener(NavListener owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // A new DownloaderFragment is built on every call and stored as current before it is
        // shown.
        this.owner.activity.navDepth = 1;
        this.owner.activity.titleText.setText("Downloader");
        this.owner.activity.currentFragment = new DownloaderFragment();
        this.owner.activity.showFragment(this.owner.activity.currentFragment);
    }
}
