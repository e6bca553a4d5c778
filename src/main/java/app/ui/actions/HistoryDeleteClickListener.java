/*
 * Confirm handler for deleting one entry from the history screen. When tabName is "History" it
 * removes the row by id from the history table; for any other tab it removes it from bookmarks. It
 * then drops the item from the shown list and refreshes it.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import app.core.BookmarkItem;
import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class HistoryDeleteClickListener implements DialogInterface.OnClickListener {

    public final HistoryActivity activity;
    public final String tabName;
    public final BookmarkItem item;

    public HistoryDeleteClickListener(HistoryActivity activity, String tabName, BookmarkItem item) {
        this.activity = activity;
        this.tabName = tabName;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        if (tabName.equals("History")) {
            activity.database.execSQL("DELETE FROM history WHERE id = ?", new Object[]{item.id});
        } else {
            activity.database.execSQL("DELETE FROM bookmarks WHERE id = ?", new Object[]{item.id});
        }

        // The list changes only after the delete has run, so a throwing execSQL leaves the screen
        // unchanged.
        activity.entries.remove(item);
        activity.entryAdapter.notifyDataSetChanged();

        Toast.makeText(activity, "deleted.", Toast.LENGTH_SHORT).show();

        dialog.cancel();
    }
}
