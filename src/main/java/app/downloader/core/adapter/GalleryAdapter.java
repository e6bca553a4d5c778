/*
 * Binds a list of MediaItem files to a thumbnail grid and keeps the picking state in the shared
 * AppUtils singleton, so marks survive row recycling and other screens see the same selection. A
 * tap opens the item through the listener, unless selection mode is on; then the tap toggles the
 * item instead. A long press inside MainActivity swaps its toolbar to the delete and secure icons,
 * turns selection mode on and picks the pressed item.
 */
package app.downloader.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.downloader.core.util.AppUtils;
import app.model.MediaItem;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

/**
 * Grid of media thumbnails. A tap hands the item to the listener; in MainActivity a long press
 * starts picking items for the toolbar's delete and secure icons.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public Context context;
    public ArrayList<MediaItem> items;
    /** Passed on with each tap; the viewer reads it as "who". */
    public String from;
    public GalleryAdapterListener listener;

    /**
     * Receives a tap made outside selection mode, together with the adapter's context and its from
     * tag.
     */
    public interface GalleryAdapterListener {
        void onItemClick(Context context, MediaItem item, String from);
    }

    public GalleryAdapter(Context context, ArrayList<MediaItem> items, String from, GalleryAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.from = from;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listeners are set again on each bind, so a recycled holder always acts on the item
        // now at this position.
        final MediaItem item = items.get(position);
        // Glide makes the thumbnail of pictures and videos alike
        Glide.with(context).load(new File(item.path)).into(holder.thumbnail);
        // Shows the play badge for a mime type containing "video", e.g. "video/mp4"; a null type,
        // as for an unknown extension, hides it.
        holder.playIcon.setVisibility(item.mimeType != null && item.mimeType.contains("video") ? View.VISIBLE : View.GONE);
        // This reads the shared list on every bind, so a recycled holder never keeps the mark of
        // the item it showed before.
        holder.selectedMark.setVisibility(AppUtils.instance().selectedPaths.contains(item.path) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.instance().selectionMode) {
                    toggle(item, holder);
                } else {
                    listener.onItemClick(context, item, from);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // only MainActivity has the icons that act on a selection
                if (!(context instanceof MainActivity)) {
                    // Returning false leaves the long press unconsumed, so no selection starts
                    // outside MainActivity.
                    return false;
                }
                MainActivity activity = (MainActivity) context;
                activity.deleteIcon.setVisibility(View.VISIBLE);
                activity.secureIcon.setVisibility(View.VISIBLE);
                activity.menuDots.setVisibility(View.GONE);
                activity.searchButton.setVisibility(View.GONE);
                AppUtils.instance().selectionMode = true;
                // A long press never unpicks: on an item that is already picked it only turns
                // selection mode on.
                if (!AppUtils.instance().selectedPaths.contains(item.path)) {
                    toggle(item, holder);
                }
                return true;
            }
        });
    }

    /**
     * Picks the item, or unpicks it when it was picked.
     */
    public void toggle(MediaItem item, ViewHolder holder) {
        ArrayList<String> selectedPaths = AppUtils.instance().selectedPaths;
        // remove returns false when the path was absent, so one call adds or removes it and the
        // list holds each path at most once; toggling "/a.mp4" twice leaves it out.
        if (!selectedPaths.remove(item.path)) {
            selectedPaths.add(item.path);
        }
        holder.selectedMark.setVisibility(selectedPaths.contains(item.path) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, playIcon;
        public View selectedMark;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            playIcon = itemView.findViewById(R.id.itemPlayIcon);
            selectedMark = itemView.findViewById(R.id.selectedMark);
        }
    }
}
