/*
 * Confirm handler for editing an entry on the history screen. The dialog's title and URL are
 * written, keyed by the item's id, to the history table for the "History" tab or to bookmarks
 * otherwise. They are then copied onto the item and onto the list entry at its index before the
 * adapter is refreshed.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.core.BookmarkItem;
import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class HistoryEditClickListener implements DialogInterface.OnClickListener {

    public final HistoryActivity activity;
    public final String tabName;
    public final EditText titleInput;
    public final BookmarkItem item;
    public final EditText urlInput;

    public HistoryEditClickListener(HistoryActivity activity, String tabName, EditText titleInput, BookmarkItem item, EditText urlInput) {
        this.activity = activity;
        this.tabName = tabName;
        this.titleInput = titleInput;
        this.item = item;
        this.urlInput = urlInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // `id` is the dialog button, not a position: the entry's own index is used.
        id = activity.entries.indexOf(item);

        // Any other tab name, including one that differs only in case, is treated as bookmarks.
        if (tabName.equals("History")) {
            activity.database.execSQL("UPDATE history SET title=? WHERE id=?", new Object[]{
                    titleInput.getText().toString(), item.id});
            activity.database.execSQL("UPDATE history SET url=? WHERE id=?", new Object[]{
                    urlInput.getText().toString(), item.id});
        } else {
            activity.database.execSQL("UPDATE bookmarks SET title=? WHERE id=?", new Object[]{
                    titleInput.getText().toString(), item.id});
            activity.database.execSQL("UPDATE bookmarks SET url=? WHERE id=?", new Object[]{
                    urlInput.getText().toString(), item.id});
        }

        item.title = titleInput.getText().toString();
        // If the item is no longer in entries, the index is -1 and get throws here, after both
        // rows have already been updated.
        activity.entries.get(id).title = titleInput.getText().toString();

        item.url = urlInput.getText().toString();
        activity.entries.get(id).url = urlInput.getText().toString();

        // Without this refresh, the list keeps drawing the old title and URL.
        activity.entryAdapter.notifyDataSetChanged();

        Toast.makeText(activity, "updated.", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
