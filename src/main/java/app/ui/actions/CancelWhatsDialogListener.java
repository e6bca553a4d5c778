/*
 * Cancels a dialog on the WhatsActivity screen when its button is pressed; the activity given to
 * the constructor is ignored.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.WhatsActivity;

public class CancelWhatsDialogListener implements DialogInterface.OnClickListener
{
	public CancelWhatsDialogListener(WhatsActivity whatsActivity)
	{

	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
	}
}
