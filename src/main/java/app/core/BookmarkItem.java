package app.core;

/**
 * One row of the bookmarks or history table: the url comes before the title, as the callers pass them.
 */
public class BookmarkItem {

    public String url;
    public String title;
    public int id;

    public BookmarkItem(String url, String title, int id) {
        this.url = url;
        this.title = title;
        this.id = id;
    }
}
