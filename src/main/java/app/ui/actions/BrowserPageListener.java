/*
 * Page-change listener that shows the web container, hides the loading view and then asks the
 * browser activity to load the page at the given position.
 */
package app.ui.actions;

import android.view.View;

import app.network.Marker;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserPageListener implements Marker {

    public final BrowserActivity activity;

    public BrowserPageListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onPageChanged(int position) {
        this.activity.webContainer.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.INVISIBLE);
        this.activity.loadPage(position);
    }
}
