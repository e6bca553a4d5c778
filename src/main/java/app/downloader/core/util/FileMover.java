/*
 * Saves media in two ways: a web link is handed to Android's DownloadManager, which fetches it in
 * the background, and a local file is copied byte by byte through copy. The forms without a path
 * argument read the target folder from AppPreferences, and the download and move methods create
 * their folder first.
 */
package app.downloader.core.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.AppPreferences;

/**
 * Saves media: links through Android's DownloadManager, local files by copying.
 */
public class FileMover {
    public Context context;

    public FileMover(Context context) {
        this.context = context;
    }

    /**
     * Downloads the link into the download folder of the settings.
     */
    public void download(String url, String fileName) {
        // Same as the three-argument form, with the download path from the settings as the folder.
        download(new AppPreferences(context).getDownloadPath(), url, fileName);
    }

    /**
     * Downloads the link into path/fileName.
     */
    public void download(String path, String url, String fileName) {
        File folder = new File(path);
        // mkdirs returns false when the folder already exists; its result is not checked.
        folder.mkdirs();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            // The notification stays during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(new File(folder, fileName)));
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (IllegalArgumentException e) {
            // DownloadManager takes only http(s) links
            Toast.makeText(context, "Download failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the file into dir, keeping its name.
     */
    public void moves(File file, File dir) throws IOException {
        dir.mkdirs();
        // The copy comes first, and the source is deleted only after the copy succeeds; if the
        // delete fails, the copy stays in dir and the IOException reports it.
        copy(file, new File(dir, file.getName()));
        if (!file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /**
     * Copies the file at path into the download folder as fileName.
     */
    public void move(String path, String fileName) {
        File folder = new File(new AppPreferences(context).getDownloadPath());
        folder.mkdirs();
        try {
            // The source file is kept; a failed copy is only logged, so the caller is not told
            // about it.
            copy(new File(path), new File(folder, fileName));
        } catch (IOException e) {
            Log.d("FileMover", "move: " + e);
        }
    }

    public static void copy(File from, File to) throws IOException {
        // try-with-resources closes both streams even when read or write throws; an existing
        // target file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the file, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }
}
