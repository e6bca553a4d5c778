package app.downloader.core.util;

import android.os.Environment;

/**
 * Folders the gallery screens share. Built from the storage root each time they are read, so
 * they follow it when it changes.
 */
public class AppConstants {

    /**
     * The secure folder: hidden, so media scanners and galleries leave it out.
     */
    public static String saveDir() {
        return Environment.getExternalStorageDirectory() + "/.VideoDownloaderSecure";
    }

    /**
     * The WhatsApp statuses folder; StatusFragment tags its items with this same string, and the
     * viewer offers to save the items that carry it.
     */
    public static String sourceDownload() {
        return Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    }
}
