/*
 * Moves the activity's current WebView one step back in its history when the back button is
 * tapped.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BackClickListener implements View.OnClickListener
{
	public final BrowserActivity activity;

	public BackClickListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// With no earlier page, the tap does nothing.
		if (this.activity.getCurrentWebView().canGoBack())
		{
			this.activity.getCurrentWebView().goBack();
		}

	}
}
