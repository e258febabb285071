/*
 * Fetches one page of online effects from a URL given by the caller. Each raw entry is converted
 * into an OnlineEffectPojo before the NetworkBoundResource base passes the result on.
 */
package magic.effect.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.network.ApiClient;
import app.network.NetworkBoundResource;
import app.concurrent.AppExecutors;

import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.pojo.OnlineEffectPojo;
import com.nb.finger.magic.ui.finger.repository.EffectRootData;
import com.zeus.api.ApiEntity;

import java.util.ArrayList;

public class EffectListFetcher extends NetworkBoundResource<EffectRootData> {

    public final String url;

    public EffectListFetcher(EffectRepositoryHolder holder, AppExecutors executors, String url) {
        super(executors);
        this.url = url;
    }

    @NonNull
    @Override
    public LiveData<ApiEntity<EffectRootData>> createCall() {
        return ApiClient.fetchEntity(url, EffectRootData.class);
    }

    /**
     * Replaces data.list with wrapped entries in the same order. A null body or a null list is
     * returned unchanged, so callers can receive null data.
     */
    @Override
    public EffectRootData processResponse(ApiEntity<EffectRootData> response) {
        EffectRootData data = response.data;
        if (null != data && null != data.list) {
            ArrayList<EffectPojo> list = new ArrayList<>();
            for (EffectPojo effect : data.list) {
                list.add(OnlineEffectPojo.create(effect));
            }
            data.list = list;
        }
        return data;
    }

}
