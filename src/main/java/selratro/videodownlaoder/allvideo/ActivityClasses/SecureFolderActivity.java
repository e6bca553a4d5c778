/*
 * Reads the save folder once when the screen is created and turns each regular file in it into a
 * MediaItem holding its name, media type, paths and a size formatted for display. The items go
 * into a two-column grid whose adapter gets a SecureFolderCallback for taps. When no file is
 * found, a dialog says so, and the grid is still set up behind it.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.downloader.core.util.AppConstants;
import app.downloader.core.util.AppUtils;
import app.model.MediaItem;
import app.ui.actions.DismissDialogListener;
import app.ui.actions.SecureFolderCallback;
import app.video.core.adapters.MediaGridAdapter;
import selratro.videodownlaoder.R;

/**
 * Lists the files moved into the secure folder; a tap opens one in the viewer.
 */
public class SecureFolderActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_folder);
        recyclerView = findViewById(R.id.recyclerView);
        // null when the folder does not exist yet
        File[] files = new File(AppConstants.SAVE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, and items keep the order listFiles returns, which is not
                // sorted.
                if (file.isFile()) {
                    MediaItem item = new MediaItem();
                    item.fileName = file.getName();
                    item.mimeType = AppUtils.getMediaInfo(file);
                    item.path = file.getPath();
                    item.absolutePath = file.getAbsolutePath();
                    item.size = AppUtils.formatFileSize(file.length(), this);
                    mediaItems.add(item);
                }
            }
        }
        // The dialog does not stop the code below, so the grid adapter is set with the empty list
        // as well.
        if (mediaItems.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.secure_folder)
                    .setMessage(R.string.secure_folder_empty)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
                    .show();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new MediaGridAdapter(this, mediaItems, new SecureFolderCallback(this)));
    }
}
