package app.network;

import java.util.List;

import retrofit2.http.GET;

/**
 * The path is relative, and the element type of the returned list is left open.
 */
public interface AdsApi {
    /**
     * Requests the custom ads list.
     */
    @GET("androidcustomadsapi.php")
    retrofit2.Call<List<?>> getAds();
}
