/*
 * Adapts any Runnable into a click listener, so a tap runs it; the activity argument is accepted
 * but not kept.
 */
package app.ui.actions;

import android.view.View;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class RunnableClickListener implements View.OnClickListener
{
	public final Runnable action;

	public RunnableClickListener(BrowserActivity activity, Runnable runnable)
	{
		super();
		this.action = runnable;
	}

	@Override
	public final void onClick(View v)
	{
		this.action.run();
	}
}
