/*
 * Drives the gallery, selection, viewer, secure-folder and status screens under Robolectric
 * against real files in a temporary external-storage root. setUp points the storage shadow at one
 * shared directory, empties the secure and status source folders, creates the download folder
 * named by AppPreferences and resets the AppUtils selection singleton, so tests don't see each
 * other's selections or leftover secure and status files. Helpers write small files, open screens
 * and wait on the main looper until a RecyclerView has the expected number of children.
 * checkRequest and icon read what the viewer was started with or what it shows. Background scans
 * run as AsyncTasks, and one test takes over their executor to control the order in which results
 * arrive.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.core.AppPreferences;
import app.downloader.core.util.AppConstants;
import app.downloader.core.util.AppUtils;
import app.model.MediaItem;
import app.status.GalleryFragment;
import app.status.StatusFragment;
import selratro.videodownlaoder.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * This folder, as reported by AppPreferences, is the one the gallery lists and the status
     * viewer saves into.
     */
    File downloads;
    /** One storage root for the whole run: AppConstants' folders are built from it once. */
    static File storage;

    @Before
    public void setUp() throws Exception {
        // The directory is made once and kept for the whole run. A new root per test would leave
        // SAVE_DIR and SOURCE_DOWNLOAD pointing at the first one.
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Only files directly inside these two folders are deleted; subfolders stay. listFiles
        // returns null when a folder doesn't exist yet, hence the empty-array fallback.
        for (String dir : new String[]{AppConstants.SAVE_DIR, AppConstants.SOURCE_DOWNLOAD}) {
            File[] files = new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        downloads = new File(new AppPreferences(app).getDownloadPath());
        // mkdirs makes sure the folder exists before any file is written into it.
        downloads.mkdirs();
        // Selection state lives in a singleton that outlives each activity, so it is reset before
        // every test.
        AppUtils.instance().selectionMode = false;
        AppUtils.instance().selectedPaths.clear();
    }

    /** Writes small files into dir; returns the last. */
    static File make(File dir, String... names) throws Exception {
        // Every file gets the same three bytes, and its extension alone sets its type. The method
        // returns null when no names are given.
        dir.mkdirs();
        File file = null;
        for (String name : names) {
            Files.write((file = new File(dir, name)).toPath(), new byte[]{1, 2, 3});
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // 250 rounds of 20 ms cap the wait at about 5 s. Unlike the channel tests' waitFor, this
        // one doesn't assert, so callers check the outcome themselves. The final idle runs work
        // that was posted just as the condition became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    void grant() {
        // Without this permission the gallery shows a toast asking for it instead of listing
        // files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void installWhatsApp() throws Exception {
        // Registers a launcher activity for the com.whatsapp package, so the app sees it as
        // installed and the help dialog can launch it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
    }

    MainActivity openGallery() throws Exception {
        // setup() creates, starts and resumes the activity. Selecting the gallery item swaps the
        // fragment, and the idle call lets that transaction run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.gallery);
        idle();
        return activity;
    }

    static RecyclerView grid(Activity activity, int count) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The child count only counts laid-out views; with at most three items in these tests,
        // every tile is laid out.
        waitFor(() -> grid.getChildCount() == count);
        assertEquals(count, grid.getChildCount());
        return grid;
    }

    /** The viewer was started for a result with this request code (the fragment's index sits above it). */
    static Intent checkRequest(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A request started from a fragment carries the fragment's index in its upper bits.
        // Masking with 0xffff keeps the low 16 bits, which hold the code the fragment passed.
        assertEquals(requestCode, started.requestCode & 0xffff);
        assertEquals(ItemViewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    static int icon(ItemViewActivity viewer) {
        // Reads which drawable resource the download icon was created from, so tests can tell the
        // saved state from the unsaved one.
        return shadowOf(viewer.downloadIcon.getDrawable()).getCreatedFromResId();
    }

    Intent view(File file, String mimeType) {
        MediaItem item = new MediaItem();
        item.path = file.getPath();
        item.mimeType = mimeType;
        // The viewer reads a serialized MediaItem from the "info" extra; a path and a mime type
        // are enough here.
        return new Intent(app, ItemViewActivity.class).putExtra("info", item);
    }

    @Test
    public void galleryListsTheDownloadFolderAndOpensTheViewer() throws Exception {
        grant();
        // The ".nomedia" file and the "folder" subfolder are not listed, so the grid shows only
        // two tiles.
        make(downloads, "a.mp4", "b.jpg", ".nomedia");
        new File(downloads, "folder").mkdirs();
        MainActivity activity = openGallery();
        RecyclerView grid = grid(activity, 2);
        grid.getChildAt(0).performClick();
        // The gallery opens the viewer with code 445, and "who" names the fragment that started
        // it.
        Intent intent = checkRequest(activity, 445);
        assertTrue(new File(((MediaItem) intent.getSerializableExtra("info")).path).exists());
        assertEquals("GalleryFragment", intent.getStringExtra("who"));
        // Back leaves the viewer, not the gallery under it
        ItemViewActivity viewer = Robolectric.buildActivity(ItemViewActivity.class, intent).setup().get();
        // Back finishes only the viewer; the gallery activity below stays open.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void galleryWithoutPermissionOrFiles() throws Exception {
        // The first open, without permission, shows the toast. After granting, an empty download
        // folder shows the empty text instead.
        openGallery();
        assertEquals("Please allow the storage permission!", ShadowToast.getTextOfLatestToast());
        grant();
        MainActivity activity = openGallery();
        TextView empty = activity.findViewById(R.id.txtNoItem);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No media found!", empty.getText().toString());
    }

    @Test
    public void selectionDeletesSecuresAndBackLeaves() throws Exception {
        grant();
        make(downloads, "a.jpg", "b.jpg", "c.jpg");
        MainActivity activity = openGallery();
        RecyclerView grid = grid(activity, 3);
        // A long-press enters selection mode and changes the toolbar: delete and secure show, menu
        // and search hide.
        grid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.deleteIcon.getVisibility());
        assertEquals(View.VISIBLE, activity.secureIcon.getVisibility());
        assertEquals(View.GONE, activity.menuDots.getVisibility());
        assertEquals(View.GONE, activity.searchButton.getVisibility());
        // In selection mode a tap toggles a tile instead of opening it. Tapping the same tile
        // twice adds and then removes it, so only the long-pressed path remains and no viewer
        // starts.
        grid.getChildAt(1).performClick();
        grid.getChildAt(1).performClick();
        assertEquals(1, AppUtils.instance().selectedPaths.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        File picked = new File(AppUtils.instance().selectedPaths.get(0));
        // Delete removes the selected file from disk, and the grid reloads to two tiles.
        activity.deleteIcon.performClick();
        assertEquals("deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(picked.exists());
        grid = grid(activity, 2);

        grid.getChildAt(0).performLongClick();
        picked = new File(AppUtils.instance().selectedPaths.get(0));
        // Secure moves the file into SAVE_DIR: the original is gone and a file with the same name
        // appears there.
        activity.secureIcon.performClick();
        assertEquals("done.", ShadowToast.getTextOfLatestToast());
        assertFalse(picked.exists());
        assertTrue(new File(AppConstants.SAVE_DIR, picked.getName()).exists());
        grid = grid(activity, 1);

        grid.getChildAt(0).performLongClick();
        // Back sent as a key event to the fragment's view leaves selection mode, hides the icons
        // and clears the selected paths.
        activity.currentFragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, activity.deleteIcon.getVisibility());
        assertFalse(AppUtils.instance().selectionMode);
        assertTrue(AppUtils.instance().selectedPaths.isEmpty());
    }

    @Test
    public void loadsBackToBackEachShowWhatTheyFound() throws Exception {
        grant();
        make(downloads, "a.jpg", "b.jpg", "c.jpg");
        MainActivity activity = openGallery();
        grid(activity, 3);
        GalleryFragment gallery = (GalleryFragment) activity.currentFragment;
        // two loads as the move loop starts them; the second scan ends before the first result is shown
        List<Runnable> scans = new ArrayList<>();
        // From here on, every AsyncTask is queued in scans instead of running, so the test runs
        // each background step itself.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        new File(downloads, "c.jpg").delete();
        gallery.loadMedia();
        // The first scan sees two files; its result is posted to the main looper but not yet
        // delivered.
        scans.get(0).run();
        new File(downloads, "b.jpg").delete();
        gallery.loadMedia();
        // The second scan sees one file and posts its result behind the first.
        scans.get(1).run();
        // runOneTask delivers only the first result, so the adapter holds 2 items. idle() then
        // delivers the second, leaving 1, so each load shows its own result in order.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, gallery.mediaAdapter.getItemCount());
        idle();
        assertEquals(1, gallery.mediaAdapter.getItemCount());
    }

    @Test
    public void viewerSharesPlaysOrSaysThereIsNoItem() throws Exception {
        Intent intent = view(make(downloads, "p.jpg"), "image/jpeg");
        // An image opened with only the "info" extra hides the play icon and shows no download
        // icon.
        ItemViewActivity viewer = Robolectric.buildActivity(ItemViewActivity.class, intent).setup().get();
        assertEquals(View.GONE, viewer.playIcon.getVisibility());
        assertEquals(View.INVISIBLE, viewer.downloadIcon.getVisibility());
        viewer.shareIcon.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared file is passed as a content URI under the app's provider authority, and its
        // path ends with the file name.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("selratro.videodownlaoder.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/p.jpg"));

        File video = make(downloads, "v.mp4");
        viewer = Robolectric.buildActivity(ItemViewActivity.class, view(video, "video/mp4")).setup().get();
        assertEquals(View.VISIBLE, viewer.playIcon.getVisibility());
        // Play starts VideoPlayerActivity, whose VideoView is given the file path and started
        // during setup.
        viewer.playIcon.performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        ShadowVideoView shadow = shadowOf(player.videoView);
        assertEquals(video.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // An intent without "info" makes the viewer show the error toast.
        Robolectric.buildActivity(ItemViewActivity.class, new Intent(app, ItemViewActivity.class)).setup();
        assertEquals("Error Loading Picture/Video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secureFolderListsItsFilesOrSaysItIsEmpty() throws Exception {
        // With SAVE_DIR empty, the activity shows an alert with the empty message, and its
        // positive button closes it.
        Robolectric.buildActivity(SecureFolderActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.secure_folder_empty), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // A file in SAVE_DIR appears as one tile. Tapping it opens the viewer with a MediaItem
        // whose fileName is the file's name.
        make(new File(AppConstants.SAVE_DIR), "s.jpg");
        SecureFolderActivity folder = Robolectric.buildActivity(SecureFolderActivity.class).setup().get();
        grid(folder, 1).getChildAt(0).performClick();
        MediaItem item = (MediaItem) shadowOf(folder).getNextStartedActivity().getSerializableExtra("info");
        assertEquals("s.jpg", item.fileName);
    }

    static StatusFragment page(WhatsActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Glide adds a fragment of its own
            if (f instanceof StatusFragment && ((StatusFragment) f).mediaType.equals(type)) return (StatusFragment) f;
        }
        // Failing with the type name shows which status page was missing.
        throw new AssertionError(type);
    }

    @Test
    public void statusesListSaveAndHelpOpensWhatsApp() throws Exception {
        installWhatsApp();
        File statuses = new File(AppConstants.SOURCE_DOWNLOAD);
        // s3.txt is neither a picture nor a video, so each page gets one tile: s1 under "pic" and
        // s2 under "video".
        make(statuses, "s1.jpg", "s2.mp4", "s3.txt");
        WhatsActivity activity = Robolectric.buildActivity(WhatsActivity.class).setup().get();
        idle();
        StatusFragment videos = page(activity, "video");
        RecyclerView pics = page(activity, "pic").recyclerView;
        waitFor(() -> pics.getChildCount() + videos.recyclerView.getChildCount() == 2);
        assertEquals(1, videos.recyclerView.getChildCount());
        pics.getChildAt(0).performClick();
        // The status page opens the viewer with request code 667.
        Intent open = checkRequest(activity, 667);

        ItemViewActivity viewer = Robolectric.buildActivity(ItemViewActivity.class, open).setup().get();
        // Before saving, the icon is file_download. A click copies the status into the downloads
        // folder and switches the icon to file_download_false, and a new viewer for the same
        // status already shows file_download_false.
        assertEquals(R.drawable.file_download, icon(viewer));
        viewer.downloadIcon.performClick();
        assertTrue(new File(downloads, "s1.jpg").exists());
        assertEquals(R.drawable.file_download_false, icon(viewer));
        viewer = Robolectric.buildActivity(ItemViewActivity.class, open).setup().get();
        assertEquals(R.drawable.file_download_false, icon(viewer));

        // The help dialog's open button closes the dialog and launches the com.whatsapp package.
        activity.findViewById(R.id.helpButton).performClick();
        activity.helpDialog.findViewById(R.id.openWhatsApp).performClick();
        assertFalse(activity.helpDialog.isShowing());
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void statusesWithoutWhatsAppOrStatuses() throws Exception {
        // Without the launcher entry, the picture page reports that the app is not installed and
        // the open button shows a toast.
        WhatsActivity activity = Robolectric.buildActivity(WhatsActivity.class).setup().get();
        idle();
        assertEquals("WhatsApp is not installed on your mobile phone.", page(activity, "pic").emptyView.getText().toString());
        activity.findViewById(R.id.helpButton).performClick();
        activity.helpDialog.findViewById(R.id.openWhatsApp).performClick();
        assertEquals("Not installed!", ShadowToast.getTextOfLatestToast());
        // showHelp reopens the dialog, and its negative button closes it.
        activity.showHelp();
        activity.helpDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.helpDialog.isShowing());

        // Once the app is installed but the status folder is empty, the video page shows the
        // no-status text. The test waits for it because the scan runs in the background.
        installWhatsApp();
        TextView empty = page(Robolectric.buildActivity(WhatsActivity.class).setup().get(), "video").emptyView;
        waitFor(() -> empty.getText().toString().startsWith("No status"));
        assertEquals("No status available or get help.", empty.getText().toString());
    }
}
