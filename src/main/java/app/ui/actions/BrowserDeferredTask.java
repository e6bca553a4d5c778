/*
 * Runnable whose run calls applyDeferred on the browser activity it was built with.
 */
package app.ui.actions;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserDeferredTask implements Runnable {

    public final BrowserActivity activity;

    public BrowserDeferredTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.applyDeferred();
    }
}
