/*
 * Opens the activity's options when the browser's options button is tapped, by forwarding the
 * click to showOptions.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserOptionsClickListener implements View.OnClickListener
{
	public final BrowserActivity activity;

	public BrowserOptionsClickListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.showOptions();
	}
}
