/*
 * Starts a scan of the current page when the reload control is tapped.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class ReloadClickListener implements View.OnClickListener
{
	public final BrowserActivity activity;

	public ReloadClickListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Passes true as the last flag, where onPageFinished passes false; errors, such as no
			// current WebView, are ignored.
			this.activity.scanPage(this.activity.getCurrentWebView(), this.activity.getCurrentWebView().getUrl(), true);
		}
		catch (Exception ignored)
		{
		}
	}
}
