/*
 * Removes all WebView cookies after the user confirms a settings dialog, then shows a short toast.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import selratro.videodownlaoder.allvideo.ActivityClasses.SettingsActivity;

public class ClearCookiesListener implements DialogInterface.OnClickListener
{
	public final SettingsActivity.SettingsFragment fragment;

	public ClearCookiesListener(SettingsActivity.SettingsFragment settingsFragment)
	{
		super();
		this.fragment = settingsFragment;
	}

	@Override

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		try {
			// Null means no callback is wanted for the asynchronous removal; flush then writes the
			// cookie store to persistent storage.
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();

			Toast.makeText(fragment.getActivity(), "Cleared.", Toast.LENGTH_SHORT).show();

		}
		catch (Exception ignored) {

		}




	}
}
