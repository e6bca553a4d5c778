package app.network;

import l.h0.f_2;

import app.model.VideoList;

public interface VideosApi {
    /**
     * Asks for page 1 with at most 100 videos, sorted by visits.
     */
    @f_2("videos?fields=channel,id,title,thumbnail_480_url,&sort=visited&page=1&limit=100")
    l.d_2<VideoList> getVideos();
}
