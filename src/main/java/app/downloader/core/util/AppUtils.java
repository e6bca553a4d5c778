package app.downloader.core.util;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the gallery's selection and formats file details for the lists.
 */
public class AppUtils {

    public static AppUtils appUtils;

    /** Paths picked by long press; GalleryFragment deletes or secures them. */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /** True while taps pick items instead of opening them. */
    public boolean selectionMode;

    public static AppUtils instance() {
        if (appUtils == null) {
            appUtils = new AppUtils();
        }
        return appUtils;
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The file's mime type from its extension, null when unknown.
     */
    public static String getMediaInfo(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public static String formatFileSize(long size, Context context) {
        return Formatter.formatFileSize(context, size);
    }
}
