/*
 * Handles a choice from the Vimeo quality dialog by mapping it back to its DownloadItem, then
 * starts a download on the owner's presenter once the BaseActivity is ready. Before starting, it
 * honours the wifi-only setting. It names the file after the title saved in the owner's
 * preferences and passes the saved thumbnail along. Toasts use the shared custom layout, and
 * failures to show them are swallowed.
 */
package app.status;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;

import app.downloader.core.download.model.DownloadItem;
import app.downloader.core.util.ChoiceDialog;

public class QualityPickListener implements ChoiceDialog.ChoiceListener {
    public final DownloaderFragment owner;
    public final ArrayList<String> links;
    public final List<DownloadItem> formats;

    public QualityPickListener(DownloaderFragment owner, ArrayList<String> downloadLinks, List<DownloadItem> formats) {
        this.owner = owner;
        links = downloadLinks;
        this.formats = formats;
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

    @Override
    public void onItemSelected(String id) {
        // The id is parsed as a position in links, which DownloaderFragment built in the same
        // order as formats. A non-numeric id throws NumberFormatException.
        String downloadUrl = links.get(Integer.parseInt(id));

        // Every format whose url equals the choice registers its own ready listener, so duplicate
        // urls would start the download more than once.
        for (DownloadItem format : formats) {
            Objects.requireNonNull(format);
            if (downloadUrl.equals(format.url)) {
                ((BaseActivity) owner.getActivity()).addReadyListener(new BaseActivity.ReadyListener() {
                    @Override
                    public void onReady() {
                        // With wifi-only downloads on and wifi switched off, only the warning
                        // shows and no download starts.
                        if (owner.settings.isWifiDownloadOnly()) {
                            if (!isWifiEnabled(owner.getActivity())) {
                                showToast(owner.getActivity(), "Warning! Please enable wifi or disable 'Download with wifi only' from settings.");
                                return;
                            }
                        }

                        Objects.requireNonNull(format);
                        // A missing title key leaves the file name as just .mp4, and a missing
                        // thumbnail key passes an empty string.
                        owner.presenter.startDownload(owner.settings.getDownloadPath(), format.url,
                                owner.preferences.getString(owner.getString(R.string.video_title), "")+".mp4",
                                owner.preferences.getString(owner.getString(R.string.video_thumbnail), ""));

                        showToast(owner.getActivity(),"Downloading...");


                    }
                });
            }
        }
    }

    private boolean isWifiEnabled(Activity activity) {
        // isWifiEnabled reports whether the wifi radio is switched on, not whether a network is
        // connected.
        WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

        return manager.isWifiEnabled();
    }

    private static void showToast(Activity activity, String message) {
        try {
            View layout = activity.getLayoutInflater().inflate(R.layout.toast_item, null);
            ((TextView) layout.findViewById(R.id.tvTitleToastLayout)).setText(message);
            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
        }
    }
}
