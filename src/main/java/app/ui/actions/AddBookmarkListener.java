/*
 * Saves a bookmark when the user confirms the add-bookmark dialog. The typed title and link go
 * into the activity's bookmarks table and also into its in-memory bookmark list. The bookmark
 * button then shows the saved state.
 */
package app.ui.actions;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

import app.core.BookmarkItem;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class AddBookmarkListener implements DialogInterface.OnClickListener
{
	public final BrowserActivity activity;
	public final EditText titleInput;
	public final EditText urlInput;

	public AddBookmarkListener(BrowserActivity activity, EditText titleInput, EditText urlInput)
	{
		super();
		this.activity = activity;
		this.titleInput = titleInput;
		this.urlInput = urlInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The id is the current time in whole seconds, cast to int, so two bookmarks saved within
		// the same second get the same id.
		int time = (int)(new Date().getTime() / 1000L);
		ContentValues contentValues = new ContentValues(3);
		contentValues.put("id", time);
		contentValues.put("title", titleInput.getText().toString());
		contentValues.put("url", urlInput.getText().toString());
		this.activity.database.insert("bookmarks", null, contentValues);
		// The list entry mirrors the row just inserted, so the URL check in onPageStarted finds
		// the page without reading the database again.
		this.activity.bookmarks.add(new BookmarkItem(urlInput.getText().toString(), titleInput.getText().toString(), time));
		this.activity.bookmarkButton.setImageResource(R.drawable.bookmarked);
		Toast.makeText(this.activity, "Bookmarked.", Toast.LENGTH_SHORT).show();
		dialog.cancel();
	}
}
