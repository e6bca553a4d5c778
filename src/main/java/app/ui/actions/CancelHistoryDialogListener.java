/*
 * Cancels the history screen's dialog when its button is pressed; the HistoryActivity argument is
 * neither kept nor used.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class CancelHistoryDialogListener implements DialogInterface.OnClickListener
{
	public CancelHistoryDialogListener(HistoryActivity histActivity)
	{

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
