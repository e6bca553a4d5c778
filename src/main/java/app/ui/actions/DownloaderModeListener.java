/*
 * Runnable that switches the main activity into downloader mode. It sets navigation depth 1,
 * retitles the screen "Downloader" and shows a fresh DownloaderFragment as the current fragment.
 */
package app.ui.actions;

import app.status.DownloaderFragment;
import selratro.videodownlaoder.allvideo.ActivityClasses.NavListener;

public class DownloaderModeListener implements Runnable {

    public final NavListener owner;

    public DownloaderModeListener(NavListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.navDepth = 1;
        this.owner.activity.titleText.setText("Downloader");
        this.owner.activity.currentFragment = new DownloaderFragment();
        this.owner.activity.showFragment(this.owner.activity.currentFragment);
    }
}
