/*
 * Subclass of NetworkBoundResource. The executors go to the base class, and createCall supplies
 * the request that reads the caller's URL as a WallpaperListPOJO entity.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.concurrent.AppExecutors;
import app.network.ApiClient;
import app.network.NetworkBoundResource;

import com.nb.finger.magic.ui.pojo.WallpaperListPOJO;
import com.zeus.api.ApiEntity;

/**
 * Fetches one page of wallpapers from the URL given by the caller.
 */
public class WallpaperFetcher extends NetworkBoundResource<WallpaperListPOJO> {
    public final String url;

    public WallpaperFetcher(WallpaperRepository repository, AppExecutors executors, String url) {
        super(executors);
        this.url = url;
    }

    @NonNull
    @Override
    public LiveData<ApiEntity<WallpaperListPOJO>> createCall() {
        // A new LiveData on every call, with the URL used exactly as given.
        return ApiClient.fetchEntity(url, WallpaperListPOJO.class);
    }
}
