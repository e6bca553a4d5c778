/*
 * Robolectric tests that drive HistoryActivity and SettingsActivity through their own UI and check
 * what each action leaves behind. Each test first writes rows straight into the app's SQLite
 * tables, then builds the activity from a launch intent. It then clicks list rows, dialog buttons
 * or preference rows and checks the database, the adapter, the started or result intent and
 * whether the activity is finishing. Dialog and preference clicks post their work to the main
 * looper, so the helpers drain it with idle() before any assertion.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppPreferences;
import app.core.DatabaseHelper;
import selratro.videodownlaoder.R;

/** History and bookmarks screen, and settings. */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest {

    /**
     * JUnit makes a new instance for each test method, so each test opens its own writable handle
     * on the database the activities read.
     */
    SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    HistoryActivity open(String which, boolean main) {
        // "activity" picks the list ("history" or "bookmarks"), and "main" picks what a row tap
        // does.
        Intent intent = new Intent().putExtra("activity", which).putExtra("main", main);
        // setup() runs create, start and resume, so the list is already filled when the activity
        // is returned.
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main thread, such as dialog listeners and fragment commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the listener's database write and list refresh finish before
        // the caller asserts.
        idle();
    }

    @Test
    public void historyNewestFirstInFullScreenTapOpensBrowser() {
        // 'New' is inserted after 'Old' but is expected at row 0, so history lists newer rows
        // first.
        db.execSQL("INSERT INTO history (title, url) VALUES ('Old', 'http://old.test/'), ('New', 'http://new.test/')");
        // Written before the activity is built, because the full-screen flag checked below is
        // applied when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", Context.MODE_PRIVATE).edit().putBoolean("full_screen", true).commit();
        HistoryActivity a = open("history", true);
        assertEquals("History", a.getTitle().toString());
        View row = a.entryAdapter.getView(0, null, a.listView);
        assertEquals("New", ((TextView) row.findViewById(R.id.historyTitle)).getText().toString());
        assertEquals("http://new.test/", ((TextView) row.findViewById(R.id.historyUrl)).getText().toString());
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // With "main" true, a tap starts BrowserActivity with the row's url and finishes this
        // screen.
        a.listView.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://new.test/", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bookmarkTapHandsUrlBackAndBackOrUpLeaves() {
        db.execSQL("INSERT INTO bookmarks VALUES (7, 'A', 'http://a.test/')");
        HistoryActivity a = open("bookmarks", false);
        // With "main" false, a tap returns the url as "result_url" with RESULT_OK instead of
        // starting a browser; the null view is passed because the row is given by its position.
        a.listView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("http://a.test/", shadowOf(a).getResultIntent().getStringExtra("result_url"));
        assertTrue(a.isFinishing());
        // started without the extra, it lists the bookmarks too
        HistoryActivity b = open(null, false);
        assertEquals("Bookmarks", b.getTitle().toString());
        assertEquals(1, b.entries.size());
        b.onBackPressed();
        assertTrue(b.isFinishing());
        HistoryActivity c = open("history", false);
        shadowOf(c).clickMenuItem(android.R.id.home);
        assertTrue(c.isFinishing());
    }

    @Test
    public void bookmarksEditDeleteAndClearAll() {
        db.execSQL("INSERT INTO bookmarks VALUES (1, 'A', 'http://a.test/'), (2, 'B', 'http://b.test/')");
        HistoryActivity a = open("bookmarks", false);
        assertEquals("Bookmarks", a.getTitle().toString());
        // A long click on position 1 (bookmark id 2, 'B') opens an edit dialog filled with that
        // row's title and url.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.title);
        assertEquals("B", title.getText().toString());
        title.setText("B2");
        ((EditText) dialog.findViewById(R.id.url)).setText("http://b2.test/");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Saving writes to the row with the same id and also updates the in-memory entry at the
        // same position.
        assertEquals("B2", DatabaseUtils.stringForQuery(db, "SELECT title FROM bookmarks WHERE id = 2", null));
        assertEquals("http://b2.test/", a.entries.get(1).url);
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, null, 0, 0);
        // The negative button deletes the long-clicked 'A', so 'B2' moves up to position 0.
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "bookmarks"));
        assertEquals("B2", a.entries.get(0).title);
        a.clearAllButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "bookmarks"));
        assertEquals(0, a.entryAdapter.getCount());
        // with an empty list the button asks nothing
        a.clearAllButton.performClick();
        // No new dialog was built, so the latest dialog is still the earlier confirmation.
        assertSame(ask, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void settingsWriteWhatTheAppReadsAndAskBeforeClearing() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the fragment transaction commit before the fragment is looked up.
        idle();
        SettingsActivity.SettingsFragment f = (SettingsActivity.SettingsFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
        // AppPreferences reads the same keys the fragment writes, so these checks tie the settings
        // screen to what the app reads.
        AppPreferences prefs = new AppPreferences(a);
        assertTrue(((CheckBoxPreference) f.findPreference("adblocker")).isChecked());
        assertEquals(prefs.getDownloadPath(), ((EditTextPreference) f.findPreference("download_path")).getText());
        tap(f, "full_screen");
        assertTrue(prefs.isFullScreen());
        tap(f, "clear_cookies");
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cleared.", ShadowToast.getTextOfLatestToast());
        tap(f, "clear_data");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Declining the clear-data prompt closes the dialog and leaves the settings screen open.
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
    }

    /** Taps the preference's row in the settings list. */
    static void tap(SettingsActivity.SettingsFragment f, String key) {
        ListView list = f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is found by identity with the Preference object; if no row matches the key,
            // nothing is clicked.
            if (list.getAdapter().getItem(i) == f.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
