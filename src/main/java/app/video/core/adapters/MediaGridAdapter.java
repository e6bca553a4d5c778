/*
 * Reuses GalleryAdapter's grid, selection and long press for the secure folder, with the from tag
 * "SecureFolderActivity". Each tap becomes a FolderActionCallback call, which opens
 * ItemViewActivity unless the caller overrides it.
 */
package app.video.core.adapters;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.downloader.core.adapter.GalleryAdapter;
import app.model.MediaItem;
import selratro.videodownlaoder.allvideo.ActivityClasses.ItemViewActivity;

/**
 * The secure folder's grid: the gallery grid whose taps go to a FolderActionCallback.
 */
public class MediaGridAdapter extends GalleryAdapter {

    public interface FolderActionCallback {
        /**
         * Opens the tapped file in the viewer.
         */
        default void onItemClick(Context context, MediaItem item) {
            Intent intent = new Intent(context, ItemViewActivity.class);
            // MediaItem is Serializable, so the whole item travels as the "info" extra.
            intent.putExtra("info", item);
            context.startActivity(intent);
        }
    }

    public MediaGridAdapter(Context context, ArrayList<MediaItem> items, final FolderActionCallback callback) {
        // The wrapping listener drops the from argument, so the callback gets only the context and
        // the item.
        super(context, items, "SecureFolderActivity", new GalleryAdapterListener() {
            @Override
            public void onItemClick(Context context, MediaItem item, String from) {
                callback.onItemClick(context, item);
            }
        });
    }
}
