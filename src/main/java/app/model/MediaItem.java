package app.model;

import java.io.Serializable;

/**
 * One file of a media list; Serializable so the viewer gets it as the "info" extra.
 */
public class MediaItem implements Serializable {

    public String fileName;
    public String mimeType;
    public String path;
    public String absolutePath;
    public String size;

}
