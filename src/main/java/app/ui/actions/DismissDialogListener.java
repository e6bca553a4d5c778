/*
 * Dismisses a dialog on the secure folder screen when its button is pressed; the activity passed
 * to the constructor is not stored.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.SecureFolderActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener
{
	public DismissDialogListener(SecureFolderActivity secureFolderActivity)
	{

	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}
}
