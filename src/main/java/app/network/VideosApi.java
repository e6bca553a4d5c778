/*
 * Retrofit GET for the first page of up to 100 videos, read as VideoList.
 */
package app.network;

import retrofit2.http.GET;

import app.model.VideoList;

public interface VideosApi {
    @GET("videos?fields=channel,id,title,thumbnail_480_url,&sort=visited&page=1&limit=100")
    retrofit2.Call<VideoList> getVideos();
}
