/*
 * Confirm handler for deleting one bookmark. It removes the row with the item's id from the
 * bookmarks table and shows a toast. It then resets the browser's bookmark button to the add icon
 * and drops the item from the activity's in-memory list before closing the dialog.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import app.core.BookmarkItem;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BookmarkDeleteClickListener implements DialogInterface.OnClickListener {

    public final BrowserActivity activity;
    public final BookmarkItem item;

    public BookmarkDeleteClickListener(BrowserActivity activity, BookmarkItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        activity.database.execSQL("DELETE FROM bookmarks WHERE id = ?", new Object[]{item.id});
        Toast.makeText(activity, "deleted.", Toast.LENGTH_SHORT).show();

        activity.bookmarkButton.setImageResource(R.drawable.addbookmark);

        activity.bookmarks.remove(item);

        dialog.cancel();
    }
}
