/*
 * Hands each file download that a page starts to the system download manager, which saves it under
 * the public Downloads folder. The file name is guessed from the link, the content disposition and
 * the MIME type. A custom centered toast then confirms the download.
 */
package app.ui.actions;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserDownloadListener implements DownloadListener
{
	public final BrowserActivity activity;

	public BrowserDownloadListener(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
	{
		// The download manager takes only http and https links; a blob or data link is skipped.
		if (!URLUtil.isNetworkUrl(url))
		{
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// guessFileName combines the three inputs; for example, a link ending in clip.mp4 with no
		// disposition and type video/mp4 yields clip.mp4.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		// Lets the media scanner index the finished file, so media apps can list it.
		request.allowScanningByMediaScanner();
		// The notification stays visible while downloading and after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		((DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);

		// The toast is cosmetic, so any failure while inflating or showing it is swallowed and the
		// download already queued goes ahead.
		try
		{
			LayoutInflater layoutInflater = this.activity.getLayoutInflater();
			// A null parent is used because the inflated view becomes the toast's own content
			// rather than part of a layout.
			@SuppressLint("InflateParams")
			final View inflate = layoutInflater.inflate(R.layout.toast_item, null);
			((TextView) inflate.findViewById(R.id.tvTitleToastLayout)).setText("Downloading File...");
			final Toast toast = new Toast(this.activity);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(inflate);
			toast.show();
		}
		catch (Exception ignored) {
		}
	}
}
