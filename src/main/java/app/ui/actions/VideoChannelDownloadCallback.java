/*
 * Receives the result of a video link lookup started from the channels screen. Each result first
 * hides the progress indicator. A found video or image is then downloaded under a timestamped
 * name, and an error is shown as a custom toast.
 */
package app.ui.actions;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.VideoLinkListener;
import app.downloader.core.util.FileMover;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.VideoChannelsActivity;

public class VideoChannelDownloadCallback implements VideoLinkListener
{
	public final VideoChannelsActivity activity;

	public VideoChannelDownloadCallback(VideoChannelsActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onVideoFound(String videoUrl)
	{
		this.activity.hideProgress();
		// HH is the 24-hour clock, so morning and afternoon of one day give different names.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// Names follow the pattern Video - yyyy-MM-dd-HH-mm-ss.mp4, so two videos found in the
		// same second get the same name.
		new FileMover(this.activity).download(videoUrl, "Video - " + dateFormat.format(new Date()) + ".mp4");
	}

	@Override
	public void onImageFound(String imageUrl)
	{
		this.activity.hideProgress();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// Images get the same timestamp with an Image prefix and a .jpg ending, whatever the
		// link's real format.
		new FileMover(this.activity).download(imageUrl, "Image - " + dateFormat.format(new Date()) + ".jpg");
	}

	@Override
	public void onError(String error)
	{
		this.activity.hideProgress();
		// A failure while building the toast is swallowed; the progress indicator was already
		// hidden above.
		try {

			LayoutInflater layoutInflater = this.activity.getLayoutInflater();
			@SuppressLint("InflateParams")
			View inflate = layoutInflater.inflate(R.layout.toast_item, null);
			((TextView) inflate.findViewById(R.id.tvTitleToastLayout)).setText(error);
			Toast toast = new Toast(this.activity);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(inflate);
			toast.show();
		}
		catch (Exception ignored) {

		}
	}
}
