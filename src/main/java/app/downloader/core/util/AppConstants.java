package app.downloader.core.util;

import android.os.Environment;

/**
 * Folders the gallery screens share.
 */
public class AppConstants {

    /**
     * The secure folder: hidden, so media scanners and galleries leave it out.
     */
    public static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/.VideoDownloaderSecure";

    /**
     * The WhatsApp statuses folder; StatusFragment tags its items with this same string, and the
     * viewer offers to save the items that carry it.
     */
    public static final String SOURCE_DOWNLOAD = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
}
