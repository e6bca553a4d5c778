/*
 * Closes the prompt dialog and launches the WhatsApp app from the WhatsActivity screen.
 */
package app.ui.actions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import selratro.videodownlaoder.allvideo.ActivityClasses.WhatsActivity;

public class OpenWhatsAppListener implements View.OnClickListener
{
	public final WhatsActivity activity;
	public final AlertDialog dialog;

	public OpenWhatsAppListener(WhatsActivity activity, AlertDialog dialog)
	{
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// The dialog is dismissed before the launch attempt, so it is closed whether or not the
		// app opens.
		this.dialog.dismiss();
		try
		{
			// When the package is missing, the launch intent is null, and the failing start falls
			// through to the Not installed toast.
			this.activity.startActivity(this.activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
		}
		catch (Exception e)
		{
			Toast.makeText(this.activity, "Not installed!", Toast.LENGTH_SHORT).show();
		}
	}
}
