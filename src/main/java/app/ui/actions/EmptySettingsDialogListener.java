/*
 * Ignores every click on a settings dialog button and keeps nothing from the fragment passed to
 * the constructor; the dialog decides for itself whether it closes.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.SettingsActivity;

public class EmptySettingsDialogListener implements DialogInterface.OnClickListener
{
	public EmptySettingsDialogListener(SettingsActivity.SettingsFragment settingsFragment)
	{

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
