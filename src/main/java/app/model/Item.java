package app.model;

/**
 * Element type of VideoList.items: the fields VideosApi asks for, named as the JSON keys.
 */
public class Item {
    public String id;
    public String title;
    public String thumbnail_480_url;
    public String channel;
}
