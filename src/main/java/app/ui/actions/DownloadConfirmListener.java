/*
 * Choice handler for the download picker. The picked string is an index into list, and every
 * DownloadItem whose url equals that entry is queued once the activity's permission step
 * completes. Inside that callback, the wifi-only setting can block the download and show a warning
 * toast. Otherwise the presenter starts the download into the configured path, naming the file
 * after the saved video title plus ".mp4" and passing the saved thumbnail. A "Download Started..."
 * toast follows.
 */
package app.ui.actions;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.downloader.core.util.ChoiceDialog;
import app.downloader.core.download.model.DownloadItem;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class DownloadConfirmListener implements ChoiceDialog.ChoiceListener {

    public final BrowserActivity activity;
    public final ArrayList<String> list;
    public final List<DownloadItem> items;

    public DownloadConfirmListener(BrowserActivity activity, ArrayList<String> list, List<DownloadItem> items) {
        this.activity = activity;
        this.list = list;
        this.items = items;
    }

    @Override
    public void onItemSelected(String s) {
        // s must parse as an int within list's bounds. For example, "2" picks list.get(2);
        // anything else throws here.
        String value = this.list.get(Integer.parseInt(s));
        // Every match gets its own permission callback, so duplicate urls in items start one
        // download each.
        for (DownloadItem item : this.items) {
            if (value.equals(item.url)) {
                this.activity.runAfterPermission(new BaseActivity.CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // With wifi-only on and the wifi radio disabled, the download is skipped.
                        // isWifiEnabled reports the radio state, not whether a network is
                        // connected.
                        if (DownloadConfirmListener.this.activity.settings.isWifiDownloadOnly()) {
                            Activity context = DownloadConfirmListener.this.activity;
                            if (!((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                                Activity toastContext = DownloadConfirmListener.this.activity;
                                try {
                                    // Any failure while building or showing the custom toast is
                                    // ignored, so it cannot stop the flow.
                                    View view = toastContext.getLayoutInflater().inflate(R.layout.toast_item, null);
                                    ((TextView) view.findViewById(R.id.tvTitleToastLayout))
                                            .setText("Warning! Please enable wifi or disable 'Download with wifi only' from settings.");
                                    Toast toast = new Toast(toastContext);
                                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                    toast.setDuration(Toast.LENGTH_LONG);
                                    toast.setView(view);
                                    toast.show();
                                } catch (Exception ignored) {
                                }
                                // Reached whether or not the toast appeared, so in this mode the
                                // download never starts while wifi is off.
                                return;
                            }
                        }
                        // The file name and thumbnail are read from prefs keys named by string
                        // resources. A missing title gives a file named just ".mp4".
                        DownloadConfirmListener.this.activity.downloadPresenter.startDownload(DownloadConfirmListener.this.activity.settings.getDownloadPath(), item.url, DownloadConfirmListener.this.activity.prefs.getString(DownloadConfirmListener.this.activity.getString(R.string.video_title), "") + ".mp4", DownloadConfirmListener.this.activity.prefs.getString(DownloadConfirmListener.this.activity.getString(R.string.video_thumbnail), ""));
                        Activity context = DownloadConfirmListener.this.activity;
                        try {
                            View view = context.getLayoutInflater().inflate(R.layout.toast_item, null);
                            ((TextView) view.findViewById(R.id.tvTitleToastLayout)).setText("Download Started...");
                            Toast toast = new Toast(context);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(view);
                            toast.show();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
