/*
 * Chrome callbacks for the browser screen that keep the activity's toolbar, progress bar and
 * fullscreen container in step with the WebView. Each progress report first syncs the shown URL,
 * then swaps the stop and refresh buttons. A file chooser request keeps one pending callback on
 * the activity until its result comes back. A custom view, such as fullscreen video, replaces the
 * normal content until it is hidden.
 */
package app.ui.actions;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserChromeClient extends WebChromeClient {

    public final BrowserActivity activity;
    public final ProgressBar progressBar;

    public BrowserChromeClient(BrowserActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);

        // This runs on every progress step, including the final one, before the early return.
        activity.syncUrl(webView);

        // At 100 the bar is hidden but its value is left as it was. Below 100 only its value is
        // updated; its visibility is not changed here.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            activity.stopButton.setVisibility(View.GONE);
            activity.refreshButton.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setProgress(newProgress);
        activity.stopButton.setVisibility(View.VISIBLE);
        activity.refreshButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // WebView expects every file chooser callback to be answered, so a still-pending one is
        // completed with null before it is replaced.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        try {
            // The chosen files come back through the activity's onActivityResult under request
            // code 111.
            activity.startActivityForResult(fileChooserParams.createIntent(), 111);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Can't open file chooser", Toast.LENGTH_SHORT).show();
            // Cleared so that a later chooser does not try to answer a callback that this failed
            // launch never used.
            activity.filePathCallback = null;
            return false;
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is shown at a time. A second request is declined at once through
        // its own callback.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customViewContainer.addView(view);
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.contentView.setVisibility(View.GONE);
        activity.findViewById(R.id.main_layout).setVisibility(View.INVISIBLE);
        activity.customViewContainer.setVisibility(View.VISIBLE);
        activity.customViewContainer.bringToFront();
    }

    @Override
    public void onHideCustomView() {
        if (activity.customView != null) {
            activity.customView.setVisibility(View.GONE);
            activity.customViewContainer.removeView(activity.customView);
            activity.customView = null;
            activity.customViewContainer.setVisibility(View.GONE);
            // The WebView is told the view is gone only after the container has dropped it and
            // been hidden.
            activity.customViewCallback.onCustomViewHidden();
            activity.contentView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        }
    }
}
