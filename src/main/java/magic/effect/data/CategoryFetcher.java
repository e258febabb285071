/*
 * Network-bound resource that fetches the effect category list from the remote JSON endpoint. The
 * base class drives the call on the shared executors, and createCall only supplies the request,
 * which is parsed into CategoryData.
 */
package magic.effect.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.network.ApiClient;
import app.network.NetworkBoundResource;
import app.concurrent.AppExecutors;

import com.nb.finger.magic.ui.finger.pojo.CategoryData;
import com.zeus.api.ApiEntity;

public class CategoryFetcher extends NetworkBoundResource<CategoryData> {

    public CategoryFetcher(EffectRepositoryHolder holder, AppExecutors appExecutors) {
        super(appExecutors);
    }

    @NonNull
    @Override
    public LiveData<ApiEntity<CategoryData>> createCall() {
        return ApiClient.fetchEntity("https://api.effects.example/json.php?do=Resource.TouchEffects.Category", CategoryData.class);
    }

}
