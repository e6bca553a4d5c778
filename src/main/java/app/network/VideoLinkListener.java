package app.network;

/**
 * Each lookup reports through at most one of these methods.
 */
public interface VideoLinkListener {
    /**
     * Called with an error message when a link cannot be handled.
     */
    void onError(String errorMessage);

    /**
     * Called when a video link was found.
     */
    void onVideoFound(String videoUrl);

    /**
     * Called with the image link when no video link was found.
     */
    void onImageFound(String imageUrl);
}
