/*
 * Shows the WhatsApp status images or videos in a two-column grid. onCreateView fixes the statuses
 * folder path and reads the media type from the arguments. onResume checks that WhatsApp can be
 * launched and, if so, starts a LoadStatusTask. That task lists the folder off the main thread
 * into its own list, then on the main thread publishes it to statusFiles, sets the empty message
 * and installs a fresh GalleryAdapter. The context saved in onAttach is shared by the package
 * check, the size formatting and the adapter.
 */
package app.status;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;
import app.downloader.core.adapter.GalleryAdapter;
import app.downloader.core.util.AppUtils;
import app.model.MediaItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

import selratro.videodownlaoder.R;

/**
 * Lists the WhatsApp status pictures or videos found in the statuses folder.
 */
public class StatusFragment extends Fragment {
    /**
     * The arguments bundle must contain ARG_PARAM1 for the value stored under ARG_PARAM2 to be
     * read as the media type.
     */
    private static final String ARG_PARAM1 = "args_arg1";
    private static final String ARG_PARAM2 = "args_arg2";
    public static final int MODE_ALL = 0;

    public String statusDirectory="";
    /**
     * Either "pic" or "video", compared ignoring case; any other value, including this empty
     * default, makes every scan return an empty list.
     */
    public String mediaType = "";
    public RecyclerView recyclerView;
    /**
     * Set on the main thread by each LoadStatusTask's onPostExecute to the list that run found.
     */
    public ArrayList<MediaItem> statusFiles;

    public TextView emptyView;
    public Context context;


    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 667 only builds an AppPreferences for the host activity; other codes get
        // only the superclass handling.
        if(requestCode==667){
            FragmentActivity activity = getActivity();
            new AppPreferences(activity);
        }
    }

    public StatusFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_whats_status, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.txtNoStatus);
        // The path is built from the external storage root and ends in a slash; LoadStatusTask
        // reads it each time it runs.
        statusDirectory = Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

        // Without arguments, mediaType keeps its empty default.
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM1)) {
            mediaType = getArguments().getString(ARG_PARAM2);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isWhatsAppInstalled;
        PackageManager mPackageManager;
        // A null context, before onAttach, throws here and lands in the catch, so the fragment
        // then reports WhatsApp as not installed.
        try {
            mPackageManager = context.getPackageManager();
            isWhatsAppInstalled = mPackageManager.getLaunchIntentForPackage("com.whatsapp") != null;
        } catch (Exception e) {
            isWhatsAppInstalled = false;
        }

        // The check uses the package's launch intent, so a package with no launcher activity also
        // counts as not installed.
        if (isWhatsAppInstalled) {
            emptyView.setVisibility(View.GONE);
            // Each call starts a new task, so the folder is rescanned every time onResume runs.
            new LoadStatusTask().execute();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("WhatsApp is not installed on your mobile phone.");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for getContext(), the package check and the adapter; it stays null until this runs.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Returns the context stored in onAttach, or null before onAttach has run.
     */
    @Override
    public Context getContext() {
        return context;
    }



    /**
     * This non-static inner class reads statusDirectory, mediaType and context from the enclosing
     * fragment and writes statusFiles back. doInBackground fills found off the main thread, and
     * onPostExecute publishes it on the main thread, so UI code only sees a finished list.
     */
    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        /** This run's files, filled off the main thread. */
        public ArrayList<MediaItem> found;

        @Override
        public Void doInBackground(Void... voids) {
            File targetDirectory = new File(statusDirectory);
            found = new ArrayList<>();
            // listFiles returns null when the folder is missing or cannot be read, and the null
            // check turns that into an empty result.
            File[] files = targetDirectory.listFiles();

            if (files != null) {
                for (File file : files) {

                    // Subfolders are skipped, so only plain files at the top level are listed.
                    if (!file.isDirectory()) {
                        MediaItem s = new MediaItem();
                        // The extension is taken from the file's URI string: a file named
                        // status.jpg yields "jpg", which the checks below compare ignoring case.
                        String extension =  MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                        if (!extension.equalsIgnoreCase("nomedia")) {
                            // A file is kept only when its extension fits the media type: jpg, png
                            // or gif for "pic", and mp4, mkv, 3gp or avi for "video". Both
                            // branches fill the same MediaItem fields.
                            if ((mediaType.equalsIgnoreCase("pic")
                                    && (extension.equalsIgnoreCase("jpg")
                                    || extension.equalsIgnoreCase("png")
                                    || extension.equalsIgnoreCase("gif"))) ) {
                                    s.fileName = file.getName();
                                    AppUtils.formatDate(file.lastModified());
                                    s.mimeType = AppUtils.getMediaInfo(file);
                                s.absolutePath = file.getAbsolutePath();
                                    s.size = AppUtils.formatFileSize(file.length(), context);
                                    s.path=statusDirectory+File.separator+ file.getName();
                                    found.add(s);

                            } else if ((mediaType.equalsIgnoreCase("video")) &&
                                    (extension.equalsIgnoreCase("mp4")
                                            || extension.equalsIgnoreCase("mkv")
                                            || extension.equalsIgnoreCase("3gp")
                                            || extension.equalsIgnoreCase("avi"))) {
                                    s.fileName = file.getName();
                                AppUtils.formatDate(file.lastModified());
                                s.mimeType = AppUtils.getMediaInfo(file);
                                s.absolutePath = file.getAbsolutePath();
                                    s.size = AppUtils.formatFileSize(file.length(), context);
                                    s.path=statusDirectory+File.separator+ file.getName();
                                    found.add(s);

                            }

                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This replaces the previous run's list; when several tasks overlap, the one that
            // finishes last decides what is shown.
            statusFiles = found;

            // statusFiles is never null here, because doInBackground assigns found before scanning.
            if (statusFiles.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No status available or get help.");
            } else {
                emptyView.setVisibility(View.GONE);
            }


            // The layout manager and a new adapter are set on every run, so each onResume rebuilds
            // the grid from this list.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            GalleryAdapter adapter = new GalleryAdapter(context, statusFiles, statusDirectory,new ItemOpenListener(StatusFragment.this));
            recyclerView.setAdapter(adapter);
        }
    }
}
