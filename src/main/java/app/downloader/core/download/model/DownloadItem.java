package app.downloader.core.download.model;

/**
 * One format of a video: its link and its quality label.
 */
public class DownloadItem {
    public String url;
    public String quality;
}
