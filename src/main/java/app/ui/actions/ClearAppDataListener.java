/*
 * Confirms a settings dialog by closing it and then wiping all of this app's data with the package
 * manager's clear command.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.SettingsActivity;

public class ClearAppDataListener implements DialogInterface.OnClickListener
{
	public final SettingsActivity.SettingsFragment fragment;

	public ClearAppDataListener(SettingsActivity.SettingsFragment settingsFragment)
	{
		super();
		this.fragment = settingsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog is closed first, because clearing the data also stops the app's process.
		dialog.dismiss();
		try
		{
			// Wipes all data of this app through the package manager
			String packageName = this.fragment.getActivity().getPackageName();
			Runtime.getRuntime().exec("pm clear " + packageName);
		}
		catch (Exception e)
		{
			// A failure to start the command is only logged, so the user sees no message.
			e.printStackTrace();
		}
	}
}
