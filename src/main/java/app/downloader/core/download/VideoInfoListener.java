package app.downloader.core.download;

import java.util.List;

import app.downloader.core.download.model.DownloadItem;

/**
 * Receives the formats DownloadPresenter.fetchVideoInfo found; an empty list when it failed.
 */
public interface VideoInfoListener {
    void onFormatsReceived(List<DownloadItem> formats);
}
