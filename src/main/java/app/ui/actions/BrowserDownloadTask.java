package app.ui.actions;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.DownloadTaskBase;
import app.model.VideoInfo;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

/**
 * Download task whose ready video becomes the activity's pending video.
 */
public class BrowserDownloadTask extends DownloadTaskBase
{
	public final BrowserActivity activity;

	public BrowserDownloadTask(BrowserActivity activity, Context context, String url, String pageUrl, String metadata)
	{
		super(context, url, pageUrl, metadata);
		this.activity = activity;
	}

	@Override
	public void onVideoReady(String id, String title, String filename, String videoUrl, String audioUrl, boolean isLive, String metadata)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// Set before notifying, so onVideoDetected can read it: a dated title (".mp4" is added when
		// the download starts) and the video's link. The other arguments are not used.
		this.activity.pendingVideo = new VideoInfo("Video - " + dateFormat.format(new Date()), videoUrl);
		this.activity.onVideoDetected();
	}
}
