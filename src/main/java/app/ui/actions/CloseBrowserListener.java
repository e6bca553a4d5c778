/*
 * Finishes the browser activity when its close control is tapped; the tapped view is not used.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class CloseBrowserListener implements View.OnClickListener
{
	public final BrowserActivity activity;

	public CloseBrowserListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.finish();
	}
}
