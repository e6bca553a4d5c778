package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

import app.core.AppPreferences;
import app.ui.actions.ClearAppDataListener;
import app.ui.actions.ClearCookiesListener;
import app.ui.actions.DelegatingPreferenceActivity;
import app.ui.actions.EmptyPreferenceDialogListener;
import app.ui.actions.EmptySettingsDialogListener;
import selratro.videodownlaoder.R;

/**
 * Settings screen: the preferences AppPreferences reads, kept in its "pre_key" file.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_screen_title);
        // the preference list fills the content area
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // written to the file AppPreferences reads, before the preferences load their values
            getPreferenceManager().setSharedPreferencesName("pre_key");
            addPreferencesFromResource(R.xml.preferences);
            // the download folder's default is worked out at run time, so it is filled in here
            EditTextPreference downloadPath = (EditTextPreference) findPreference("download_path");
            if (downloadPath.getText() == null) {
                downloadPath.setText(new AppPreferences(getActivity()).getDownloadPath());
            }
            findPreference("clear_cookies").setOnPreferenceClickListener(preference -> ask(R.string.clear_cookies_title,
                    R.string.clear_cookies_ask, new EmptySettingsDialogListener(this), new ClearCookiesListener(this)));
            findPreference("clear_data").setOnPreferenceClickListener(preference -> ask(R.string.clear_data_title,
                    R.string.clear_data_ask, new EmptyPreferenceDialogListener(this), new ClearAppDataListener(this)));
        }

        /**
         * Asks before clearing: Clear runs the clearing listener, Cancel the empty one.
         */
        public boolean ask(int title, int message, DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener clear) {
            new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                    .setNegativeButton("Cancel", cancel)
                    .setPositiveButton("Clear", clear).show();
            return true;
        }
    }
}
