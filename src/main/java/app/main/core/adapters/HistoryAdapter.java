/*
 * Feeds a ListView from a list of BookmarkItem rows, inflating history_item views and filling each
 * one with its row's title and url.
 */
package app.main.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.BookmarkItem;
import selratro.videodownlaoder.R;

/**
 * Shows the title and url of each history or bookmark row.
 */
public class HistoryAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<BookmarkItem> items;

    public HistoryAdapter(Context context, ArrayList<BookmarkItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookmarkItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Gives the row's own id widened to long: SQLite's id for history, or the caller's value for
     * bookmarks.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // rows are reused when the list scrolls
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        }
        // Both texts are set on every call, so a reused row never shows the previous row's title
        // or url.
        BookmarkItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.historyTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.historyUrl)).setText(item.url);
        return convertView;
    }
}
