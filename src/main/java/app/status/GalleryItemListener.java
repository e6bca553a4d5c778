/*
 * Opens ItemViewActivity for a tapped gallery item, passing the item under "info" and the
 * adapter's tag under "who". It starts the activity from GalleryFragment so the result comes back
 * to that fragment's onActivityResult.
 */
package app.status;

import android.content.Context;
import android.content.Intent;

import app.downloader.core.adapter.GalleryAdapter;
import app.model.MediaItem;

import selratro.videodownlaoder.allvideo.ActivityClasses.ItemViewActivity;

public class GalleryItemListener implements GalleryAdapter.GalleryAdapterListener {
    public final GalleryFragment gallery;

    public GalleryItemListener(final GalleryFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(Context context, MediaItem item, String tag) {
        // The context argument is ignored, and the fragment's cached context is used instead.
        Intent intent = new Intent(gallery.getContext(), ItemViewActivity.class);
        intent.putExtra("info", item);
        intent.putExtra("who", tag);
        // 445 must match the request code checked in GalleryFragment's onActivityResult.
        gallery.startActivityForResult(intent, 445);
    }
}
