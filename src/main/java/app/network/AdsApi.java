package app.network;

import java.util.List;

import l.h0.f_2;

/**
 * The path is relative, and the element type of the returned list is left open.
 */
public interface AdsApi {
    /**
     * Requests the custom ads list.
     */
    @f_2("androidcustomadsapi.php")
    l.d_2<List<?>> getAds();
}
