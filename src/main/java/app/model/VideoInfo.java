/*
 * Pairs a video title with its url, both set by the constructor.
 */
package app.model;

public class VideoInfo {
    public String title;
    public String url;

    public VideoInfo(String title,String url){
        this.title=title;
        this.url=url;
    }
}
