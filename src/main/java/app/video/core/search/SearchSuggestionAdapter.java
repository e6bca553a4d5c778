/*
 * Filters the browser history table as the user types: getFilter queries SQLite off the main
 * thread for matching pages, then publishResults swaps in the suggestion list on the UI thread and
 * redraws. Each row shows a title and a url. Picking a row yields its url through getItem, while
 * its fill control passes that url to the SuggestionListener.
 */
package app.video.core.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.DatabaseHelper;

import selratro.videodownlaoder.R;

/**
 * Suggestions of the toolbar search: pages of the browser history whose title or url contains
 * the typed text. A row's fill control hands its url to the listener.
 */
public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public SuggestionListener listener;
    /** One {title, url} pair per row. */
    public ArrayList<String[]> suggestions = new ArrayList<>();

    /**
     * Receives a suggestion's url when its fill control is tapped.
     */
    public interface SuggestionListener {
        void onSuggestionClick(String text);
    }

    public SearchSuggestionAdapter(Context context, SuggestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        // the url is what a picked row writes into the search field
        return suggestions.get(position)[1];
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they change whenever a new filter result arrives.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_suggestion_item, parent, false);
        final String[] suggestion = suggestions.get(position);
        ((TextView) row.findViewById(R.id.suggestionTitle)).setText(suggestion[0]);
        ((TextView) row.findViewById(R.id.suggestionUrl)).setText(suggestion[1]);
        // Set on every bind, so a reused row fills in its current url.
        row.findViewById(R.id.suggestionFill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuggestionClick(suggestion[1]);
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // runs on the filter's own thread
                ArrayList<String[]> found = new ArrayList<>();
                // Null or empty text gives an empty result, which clears the list.
                if (constraint != null && constraint.length() > 0) {
                    // The typed text sits between wildcards, so "tube" gives "%tube%"; a % or _
                    // typed by the user also acts as a wildcard.
                    String like = "%" + constraint + "%";
                    // A helper is opened for each filtering and closed at its end. GROUP BY url
                    // folds repeat visits into one row, MAX(id) picks the highest id SQLite gave
                    // among them, and at most 10 rows come back.
                    DatabaseHelper helper = new DatabaseHelper(context);
                    // newest visit of each page first
                    Cursor cursor = helper.getReadableDatabase().rawQuery(
                            "SELECT title, url FROM history WHERE title LIKE ? OR url LIKE ?"
                                    + " GROUP BY url ORDER BY MAX(id) DESC LIMIT 10",
                            new String[]{like, like});
                    while (cursor.moveToNext()) {
                        found.add(new String[]{cursor.getString(0), cursor.getString(1)});
                    }
                    cursor.close();
                    helper.close();
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the list is replaced as a whole, not changed in place, so
                // getView never sees a half-built result.
                suggestions = (ArrayList<String[]>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
