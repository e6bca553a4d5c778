package app.ui.actions;

import d.g.a.h_2;
import app.status.DownloaderFragment;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

/**
 * Switches MainActivity into downloader mode.
 */
public class DownloaderModeListener implements h_2.e_2 {

    public final MainActivity.NavListener owner;

    public DownloaderModeListener(MainActivity.NavListener owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // A new DownloaderFragment is built on every call and stored as current before it is
        // shown.
        this.owner.mainActivity.navDepth = 1;
        this.owner.mainActivity.titleText.setText("Downloader");
        this.owner.mainActivity.currentFragment = new DownloaderFragment();
        this.owner.mainActivity.showFragment(this.owner.mainActivity.currentFragment);
    }
}
