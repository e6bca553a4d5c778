/*
 * Typed read access to the app's private "pre_key" SharedPreferences, where each getter returns
 * the stored setting or a built-in default when the key is absent. The default download directory
 * is worked out once per instance as a "VideoDownloader" folder inside the public Downloads
 * directory. siteUrl rewrites an absolute URL onto the configured "sites_host" prefix.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import selratro.videodownlaoder.R;

public class AppPreferences {

    public Context context;
    public SharedPreferences preferences;
    /**
     * Field initializers run before the constructor body, so this path is fixed when the object is
     * built. getDownloadPath returns it when no "download_path" has been saved.
     */
    public File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public String downloadPath = new File(this.file, "VideoDownloader").getAbsolutePath();

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("pre_key", Context.MODE_PRIVATE);
    }

    public Boolean isAdBlockerEnabled() {
        // Ad blocking counts as on until it is switched off explicitly.
        return this.preferences.getBoolean("adblocker", true);
    }

    public String getDefaultWebPage() {
        return this.preferences.getString("default_web", this.context.getString(R.string.default_web_page));
    }

    public Boolean isDesktopUserAgent() {
        return this.preferences.getBoolean("desk_ua", false);
    }

    public String getDownloadPath() {
        return this.preferences.getString("download_path",downloadPath);
    }

    public Boolean isWifiDownloadOnly() {
        return this.preferences.getBoolean("wifi_download", false);
    }

    public Boolean isFullScreen() {
        return this.preferences.getBoolean("full_screen", false);
    }

    public Boolean isNightMode() {
        return this.preferences.getBoolean("night_mode", false);
    }

    /**
     * With "sites_host" set (a local stand-in for the video sites, e.g. "http://127.0.0.1:8080"),
     * "https://host/path" becomes "<sites_host>/host/path"; otherwise url is returned unchanged.
     */
    public String siteUrl(String url) {
        String sitesHost = this.preferences.getString("sites_host", "");
        return sitesHost.isEmpty() ? url : sitesHost + "/" + url.replaceFirst("^[a-zA-Z]+://", "");
    }

}
