/*
 * Confirm handler for editing a bookmark. It writes the dialog's title and URL inputs to the
 * bookmarks row with the item's id. It then copies both values onto the item and onto the matching
 * entry in the activity's list.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.core.BookmarkItem;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BookmarkEditClickListener implements DialogInterface.OnClickListener {

    public final BrowserActivity activity;
    public final EditText titleInput;
    public final BookmarkItem item;
    public final EditText urlInput;

    public BookmarkEditClickListener(BrowserActivity activity, EditText titleInput, BookmarkItem item, EditText urlInput) {
        this.activity = activity;
        this.titleInput = titleInput;
        this.item = item;
        this.urlInput = urlInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // `id` is the dialog button, not a position: the bookmark's own index is used.
        id = activity.bookmarks.indexOf(item);

        // Title and URL are saved as two separate UPDATEs, each keyed by the item's id.
        activity.database.execSQL("UPDATE bookmarks SET title=? WHERE id=?", new Object[]{
                titleInput.getText().toString(), item.id});
        item.title = titleInput.getText().toString();
        // indexOf finds the item by equals. If the item is not in the list, the index is -1 and
        // get throws here, after the title UPDATE has already run.
        activity.bookmarks.get(id).title = titleInput.getText().toString();

        activity.database.execSQL("UPDATE bookmarks SET url=? WHERE id=?", new Object[]{
                urlInput.getText().toString(), item.id});
        item.url = urlInput.getText().toString();
        activity.bookmarks.get(id).url = urlInput.getText().toString();

        Toast.makeText(activity, "updated.", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
