/*
 * A settings dialog button listener that ignores both the click and the fragment given to it, so
 * any closing of the dialog is left to the dialog itself.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.SettingsActivity;

public class EmptyPreferenceDialogListener implements DialogInterface.OnClickListener
{
	public EmptyPreferenceDialogListener(SettingsActivity.SettingsFragment settingsFragment)
	{

	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
