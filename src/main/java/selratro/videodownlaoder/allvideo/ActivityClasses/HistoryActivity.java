/*
 * Lists either the history rows or the bookmark rows stored through DatabaseHelper, chosen by the
 * "activity" intent extra, and lets the user open, edit, delete or clear them. onCreate opens a
 * writable database, copies the chosen table into entries and hands that list to HistoryAdapter.
 * The list, database and adapter are public fields, and the dialog listeners from app.ui.actions
 * receive the activity itself. A tap either opens the URL in BrowserActivity or returns it to the
 * caller, depending on the "main" extra. A long press opens an edit dialog. Immersive mode follows
 * the AppPreferences setting on create and on every resume.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.core.AppPreferences;
import app.core.BookmarkItem;
import app.core.DatabaseHelper;
import app.ui.actions.CancelHistoryDialogListener;
import app.ui.actions.ClearBookmarksListener;
import app.ui.actions.HistoryClearClickListener;
import app.ui.actions.HistoryDefaultClickListener;
import app.ui.actions.HistoryDeleteClickListener;
import app.ui.actions.HistoryEditClickListener;
import app.ui.actions.HistoryNoOpClickListener;
import app.main.core.adapters.HistoryAdapter;

import selratro.videodownlaoder.R;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Rows in display order. Taps read them through the adapter and long presses read them by
     * index, so positions must match between the two.
     */
    public ArrayList<BookmarkItem> entries = new ArrayList<>();
    public HistoryAdapter entryAdapter;
    public Button clearAllButton;
    public ListView listView;
    /**
     * From the "main" extra; decides whether a tapped entry opens BrowserActivity or is returned
     * as a result.
     */
    public boolean isMainActivity = false;
    public SQLiteDatabase database;
    /**
     * "history" selects the history table; any other value, including null when the extra is
     * absent, means bookmarks.
     */
    public String sourceActivity = "";
    public AppPreferences settings;
    public static final int historyMode = 0;

    @Override
    public void onBackPressed() {
        AppExitHelper.handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // the toolbar's up arrow leaves (onSupportNavigateUp)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        // Only a missing active network is reported, and only as a toast; the screen loads either
        // way because its rows are local.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(HistoryActivity.this, "No Internet!", Toast.LENGTH_SHORT).show();
        }

        try {
            // If opening fails, database stays null and the user is told. Each branch below then
            // returns from onCreate before the adapter, listeners and immersive mode are set up.
            database = new DatabaseHelper(this).getWritableDatabase();
        } catch (SQLiteException e) {
            Toast.makeText(HistoryActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

        clearAllButton = findViewById(R.id.clearAll);
        settings = new AppPreferences(this);

        listView = findViewById(R.id.listView);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing; the string-first equals calls
            // below then take the bookmarks branch.
            sourceActivity = getIntent().getStringExtra("activity");
            isMainActivity = getIntent().getBooleanExtra("main", false);
            try {
                if ("history".equals(sourceActivity)) {
                    clearAllButton.setText("Delete All History");
                    if (database == null) {
                        return;
                    }
                    // id is aliased to _id and read back under that name.
                    Cursor cursor = database.rawQuery("SELECT title, url, id as _id FROM history", null);
                    // Example: with 3 rows the loop visits positions 2, 1, 0, so the last row in
                    // the cursor is shown first.
                    int count = cursor.getCount();
                    // newest history entries first
                    for (int i = count - 1; i >= 0; i--) {
                        cursor.moveToPosition(i);
                        entries.add(new BookmarkItem(cursor.getString(cursor.getColumnIndex("url")),
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getInt(cursor.getColumnIndex("_id"))));
                    }
                    cursor.close();
                    setTitle("History");
                } else {
                    clearAllButton.setText("Delete All Bookmarks");
                    if (database == null) {
                        return;
                    }
                    Cursor cursor = database.rawQuery("SELECT title, url, id as _id FROM bookmarks", null);
                    int count = cursor.getCount();
                    // Bookmarks keep cursor order, unlike history.
                    for (int i = 0; i < count; i++) {
                        cursor.moveToPosition(i);
                        entries.add(new BookmarkItem(cursor.getString(cursor.getColumnIndex("url")),
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getInt(cursor.getColumnIndex("_id"))));
                    }
                    cursor.close();
                    setTitle("Bookmarks");
                }
            } catch (Exception e) {
            }
        }

        // If reading stopped on an exception, entries still holds the rows read before it, and
        // those are shown.
        entryAdapter = new HistoryAdapter(this, entries);
        listView.setAdapter(entryAdapter);
        // Both branches do nothing on an empty list and only show a toast if the database failed
        // to open; otherwise a confirm dialog hands the deletion to a listener that receives the
        // activity.
        clearAllButton.setOnClickListener(view -> {
            if ("history".equals(sourceActivity)) {
                if (entries.size() == 0) return;
                if (HistoryActivity.this.database == null) {
                    Toast.makeText(HistoryActivity.this, "Something went wrong!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    new AlertDialog.Builder(HistoryActivity.this)
                            .setTitle("Delete all History?")
                            .setMessage("This action cannot be undone")
                            .setNegativeButton("Cancel", new HistoryDefaultClickListener(HistoryActivity.this))
                            .setPositiveButton("Delete All", new HistoryClearClickListener(HistoryActivity.this)).show();

                }
            } else {
                if (entries.size() == 0) return;

                if (HistoryActivity.this.database == null) {
                    Toast.makeText(HistoryActivity.this, "Something went wrong!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    new AlertDialog.Builder(HistoryActivity.this)
                            .setTitle("Delete all bookmarks?")
                            .setMessage("This action cannot be undone")
                            .setNegativeButton("Cancel", new HistoryNoOpClickListener(HistoryActivity.this))
                            .setPositiveButton("Delete All", new ClearBookmarksListener(HistoryActivity.this)).show();


                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = entryAdapter.getItem(position).title;
                String url = entryAdapter.getItem(position).url;
                // With "main" set, the URL opens in BrowserActivity in the current tab ("new_tab"
                // false). Otherwise it goes back to the caller as "result_url" with RESULT_OK.
                // This screen finishes in both cases.
                if (isMainActivity) {
                    Intent intent = new Intent(HistoryActivity.this, BrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("new_tab", false);
                    startActivity(intent);
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result_url", url);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if ("history".equals(sourceActivity)) {
                    // The label becomes the dialog title and is passed on to the update and delete
                    // listeners.
                    showEntryOptions(entries.get(position), "History");
                } else {
                    showEntryOptions(entries.get(position), "Bookmark");
                }
                // Returning true consumes the long press, so the item tap handler does not also
                // run.
                return true;
            }
        });
        setImmersive(settings.isFullScreen());
    }

    /**
     * Prefills an edit dialog with the entry's title and URL. Update receives both EditText fields
     * so it can read the edited values when pressed, Delete receives only the entry, and Cancel
     * receives only the activity.
     */
    public void showEntryOptions(BookmarkItem entry, String source) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.add_bookmark_layout, null);
        builder.setView(dialogView);
        builder.setTitle(source);
        final EditText name = dialogView.findViewById(R.id.title);
        final EditText url = dialogView.findViewById(R.id.url);
        name.setText(entry.title);
        url.setText(entry.url);

        builder.setPositiveButton("Update",new HistoryEditClickListener(HistoryActivity.this,source,name,entry,url));

        builder.setNegativeButton("Delete", new HistoryDeleteClickListener(HistoryActivity.this,source,entry));
        builder.setNeutralButton("Cancel", new CancelHistoryDialogListener(HistoryActivity.this));
        builder.create().show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void setImmersive(Boolean isFullScreen) {
        try{
            int immersiveFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // == and != share precedence and group left to right, so "all three immersive flags
            // set" is compared with the wanted state. Example: flags set and isFullScreen true
            // gives true != true, so nothing changes; flags set and isFullScreen false gives true,
            // so the system UI is restored.
            if ((getWindow().getDecorView().getSystemUiVisibility() & immersiveFlags) == immersiveFlags != isFullScreen) {
                // Full screen sets exactly the three immersive flags; otherwise
                // SYSTEM_UI_FLAG_VISIBLE clears all system UI flags.
                getWindow().getDecorView().setSystemUiVisibility(isFullScreen ? immersiveFlags : View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }catch (Exception e){

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the system UI matches the preference again after returning
        // to this screen.
        setImmersive(settings.isFullScreen());
    }
}
