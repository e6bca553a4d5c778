/*
 * Opens ItemViewActivity for a tapped status item, passing the item as "info" and its origin tag
 * as "who". It starts the activity from StatusFragment with request code 667, so the result
 * returns to that fragment. The fragment's own context field is used rather than the context
 * argument.
 */
package app.status;

import android.content.Context;
import android.content.Intent;

import app.downloader.core.adapter.GalleryAdapter;
import app.model.MediaItem;

import selratro.videodownlaoder.allvideo.ActivityClasses.ItemViewActivity;

public class ItemOpenListener implements GalleryAdapter.GalleryAdapterListener {
    public final StatusFragment fragment;

    public ItemOpenListener(final StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final Context context, MediaItem mediaItem, String from) {
        Intent intent = new Intent(fragment.context, ItemViewActivity.class);
        intent.putExtra("info", mediaItem);
        intent.putExtra("who", from);
        fragment.startActivityForResult(intent, 667);
    }
}
