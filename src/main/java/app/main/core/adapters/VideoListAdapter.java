/*
 * Lists a channel's videos in VideoChannelsActivity. Each thumbnail is loaded with Glide from its
 * thumbnail_480_url, and a tap on a row's download button goes to the activity's downloadVideo.
 */
package app.main.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.Item;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.VideoChannelsActivity;

/**
 * Rows of a channel's videos: thumbnail, title, channel and a download button.
 */
public class VideoListAdapter extends ArrayAdapter<Item> {

    public VideoChannelsActivity activity;

    public VideoListAdapter(VideoChannelsActivity activity, ArrayList<Item> items) {
        super(activity, R.layout.video_item, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.video_item, parent, false);
        }
        // getItem reads from the list handed to the ArrayAdapter constructor.
        Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.videoTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.videoChannel)).setText(item.channel);
        Glide.with(activity).load(item.thumbnail_480_url).into((ImageView) convertView.findViewById(R.id.videoThumbnail));
        // The listener is set on each bind, so a reused row's button downloads the video shown in
        // it now, not the one the row was made for.
        convertView.findViewById(R.id.videoDownload).setOnClickListener(view -> activity.downloadVideo(item));
        return convertView;
    }
}
