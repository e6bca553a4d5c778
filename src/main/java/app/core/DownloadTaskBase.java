package app.core;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * Looks at one resource a page loads and, when it is a video file, reports it to onVideoReady.
 */
public class DownloadTaskBase {

    public Context context;
    public String url;
    public String pageUrl;
    public String metadata;

    public DownloadTaskBase(Context context, String url, String pageUrl, String metadata) {
        this.context = context;
        this.url = url;
        this.pageUrl = pageUrl;
        this.metadata = metadata;
    }

    public void start() {
        // Only a resource whose path names an mp4 file counts, e.g. ".../clip.mp4?efg=1".
        Uri uri = Uri.parse(this.url);
        if (uri.getPath() == null || !uri.getPath().toLowerCase().endsWith(".mp4")) {
            return;
        }
        // The resource url is the video link; metadata (the page title) is passed as the title.
        onVideoReady(uri.getLastPathSegment(), this.metadata, URLUtil.guessFileName(this.url, null, "video/mp4"),
                this.url, null, false, this.metadata);
    }

    public void onVideoReady(String id, String title, String filename, String videoUrl, String audioUrl, boolean isLive, String metadata) {
    }
}
