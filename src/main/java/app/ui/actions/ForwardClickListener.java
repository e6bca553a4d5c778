/*
 * Moves the current WebView one page forward when the forward button is tapped.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class ForwardClickListener implements View.OnClickListener
{
	public final BrowserActivity activity;

	public ForwardClickListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Without a forward entry in the history, the tap is ignored.
		if (this.activity.getCurrentWebView().canGoForward())
		{
			this.activity.getCurrentWebView().goForward();
		}

	}
}
