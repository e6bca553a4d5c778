/*
 * Cancels a browser dialog when its button is pressed; the activity passed to the constructor is
 * ignored.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
	public CancelDialogListener(BrowserActivity activity)
	{

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
