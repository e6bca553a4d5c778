/*
 * Lists the files in the download folder as a two-column grid, and lets a selection of them be
 * deleted or moved through icons in MainActivity's toolbar. loadMedia checks storage permission
 * and starts a MediaLoadTask, which scans the folder off the main thread and then builds a new
 * GalleryAdapter on the main thread. onResume and each delete or move call loadMedia again. The
 * selection lives in the AppUtils singleton's selectedPaths and selectionMode, which
 * clearSelection resets along with the toolbar icons. The host must be MainActivity, since every
 * toolbar access casts to it.
 */
package app.status;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.core.AppPreferences;
import app.downloader.core.adapter.GalleryAdapter;
import app.model.MediaItem;
import app.downloader.core.util.AppConstants;
import app.downloader.core.util.AppUtils;
import app.downloader.core.util.FileMover;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

public class GalleryFragment extends Fragment {

    public View rootView;
    public ArrayList<MediaItem> mediaItems;
    public RecyclerView recyclerView;
    public GalleryAdapter mediaAdapter;
    public TextView emptyText;
    public AppPreferences appPreferences;
    public Context appContext;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public GalleryFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

        // This is the first call to getContext(), and it fills appContext. The click handlers below use
        // that context for their toasts.
        appPreferences = new AppPreferences(getContext());
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyText = rootView.findViewById(R.id.txtNoItem);


        ((MainActivity) getActivity()).deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths that no longer exist are skipped. The toast and the reload follow however
                // many deletes succeed.
                for (String path : AppUtils.instance().selectedPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                Toast.makeText(appContext, "deleted.", Toast.LENGTH_SHORT).show();

                clearSelection();

                // Rescanning the folder drops the deleted files from the grid.
                loadMedia();
            }
        });

        ((MainActivity) getActivity()).secureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception other than a per-file IOException leaves the loop, skips the done
                // toast and clearSelection, and is swallowed by the outer catch.
                try {
                    Toast.makeText(getContext(),"moving...",Toast.LENGTH_SHORT).show();

                    // Each existing file is moved into AppConstants.SAVE_DIR, and the grid reloads
                    // after every move, so moving three files starts three MediaLoadTasks. An
                    // IOException is logged, and the loop goes on to the next path.
                    for (String path : AppUtils.instance().selectedPaths) {
                        File file = new File(path);
                        if (file.exists()) {
                            try {
                                new FileMover(getActivity()).moves(file, new File(AppConstants.SAVE_DIR));
                                loadMedia();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Toast.makeText(appContext, "done.", Toast.LENGTH_SHORT).show();

                    clearSelection();
                } catch (Exception ignore) {
                }

            }

        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 445 is the request code GalleryItemListener uses to open ItemViewActivity.
        if (requestCode == 445) {
            FragmentActivity activity = getActivity();
            new AppPreferences(activity);
        }
    }

    public void loadMedia() {
        // Below API level M, storage permission is granted at install time, so the folder is
        // scanned directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new MediaLoadTask(appPreferences.getDownloadPath()).execute();
        } else {
            // Without the write permission, only the toast is shown and no scan starts, so the
            // grid keeps whatever it showed before.
            if (getActivity().checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getContext(), "Please allow the storage permission!", Toast.LENGTH_SHORT).show();
            } else {
                new MediaLoadTask(appPreferences.getDownloadPath()).execute();
            }
        }
    }

    /**
     * notifyDataSetChanged makes the adapter rebind its rows now that selectedPaths is empty.
     * Before the first load there is no adapter, hence the null check.
     */
    public void clearSelection() {
        showMainControls();
        AppUtils.instance().selectionMode = false;
        AppUtils.instance().selectedPaths.clear();

        if (mediaAdapter != null)
            mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up files added or removed while the fragment was hidden,
        // including after returning from ItemViewActivity.
        loadMedia();
    }

    @Override
    public void onStart() {
        // The root view must be focusable and focused to receive key events; otherwise the Back
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back while the delete icon is visible is treated as leaving selection mode, and
                // the key is consumed. Any other key, or Back outside selection, returns false so
                // the activity handles it.
                if (keyCode == KeyEvent.KEYCODE_BACK ) {

                    if (((MainActivity) getActivity())
                            .deleteIcon.getVisibility() == View.VISIBLE) {
                        showMainControls();
                        clearSelection();
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            }
        });

        super.onStart();
    }

    /**
     * Restores the normal toolbar actions and hides the selection icons. getActivity must still
     * return the attached MainActivity.
     */
    public void showMainControls() {
        ((MainActivity) getActivity()).menuDots.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).searchButton.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).deleteIcon.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).secureIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * An inner class, so each task holds this fragment and writes its fields from onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class MediaLoadTask extends AsyncTask<Void, Void, Void> {
        public String path;
        /** This load's files: filled off the main thread, handed to mediaItems on it. */
        public ArrayList<MediaItem> items;

        public MediaLoadTask(String path) {
            this.path = path;
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs off the main thread and fills a new list of its own each time.
            File root = new File(path);

            items = new ArrayList<>();

            // listFiles returns null when the path is missing or is not a directory. items then
            // stays empty, and onPostExecute shows the empty message.
            File[] fileList = root.listFiles();
            if (null != fileList) {
                for (File file : fileList) {
                    if (!file.isDirectory()) {
                        MediaItem item = new MediaItem();

                        Uri fileUri = Uri.fromFile(file);
                        // The file name's extension is compared below, so a file named .nomedia or
                        // ending in .nomedia is left out of the list.
                        String fileExt = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());

                        if (!fileExt.equalsIgnoreCase("nomedia")) {
                            item.fileName = file.getName();
                            AppUtils.formatDate(file.lastModified());
                            // mimeType is null for extensions that MimeTypeMap does not know.
                            item.mimeType = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(fileExt);
                            item.absolutePath = file.getAbsolutePath();
                            item.size = AppUtils.formatFileSize(file.length(), getContext());
                            // path is the folder string as given plus the name, which differs from
                            // absolutePath when the folder string is relative.
                            item.path = path + File.separator + file.getName();

                            items.add(item);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so handing over the list and touching views here is
            // allowed.
            mediaItems = items;

            // An empty folder shows the message and hides the grid, but the adapter is still built
            // below with the empty list.
            if (mediaItems == null || mediaItems.size() == 0) {
                emptyText.setText("No media found!");
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // A new adapter and layout manager are created on every load, replacing the previous
            // ones.
            mediaAdapter = new GalleryAdapter(getContext(), mediaItems,
                    "GalleryFragment", new GalleryItemListener(GalleryFragment.this));

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            recyclerView.setAdapter(mediaAdapter);
        }
    }

    /**
     * Caches the first non-null context and keeps returning it, so handlers and the background
     * task still get a context after the fragment detaches. Before attach it returns null and
     * caches nothing.
     */
    @Override
    public Context getContext() {
        if (appContext == null) {
            appContext = super.getContext();
        }
        return appContext;
    }
}
