/*
 * Drives one network request into a MediatorLiveData that observers watch. The value starts as
 * LOADING. The call supplied by the subclass is then observed once, and its outcome replaces the
 * value with SUCCESS or ERROR. Subclasses implement createCall and may override processResponse to
 * reshape the data.
 */
package app.network;


import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.concurrent.AppExecutors;

import com.zeus.api.ApiEntity;

/**
 * 对网络数据的封装 需要自己封装子类实现内部方法
 */

public abstract class NetworkBoundResource<RequestType> {
    public final AppExecutors executors;
    /**
     * Observers see LOADING first, then one SUCCESS or ERROR value for each load.
     */
    public final MediatorLiveData<Resource<RequestType>> result = new MediatorLiveData<>();

    /**
     * Must run on the main thread, since setValue is called here; createCall runs on the next main
     * loop turn, once the subclass constructor has set its fields.
     */
    @MainThread
    public NetworkBoundResource(AppExecutors executors) {
        this.executors = executors;
        result.setValue(new Resource<>(Status.LOADING, null, null));
        executors.mainThread.execute(this::load);
    }

    @MainThread
    public void load() {
        LiveData<ApiEntity<RequestType>> net = createCall();
        result.addSource(net, it -> {
            // The source is removed on its first emission, so later updates from the same source
            // are ignored.
            result.removeSource(net);
            if (it.isSuccessful()) {
                RequestType requestType = processResponse(it);
                // The success value is posted as a separate main-thread task rather than set
                // directly, so it is applied after the current dispatch ends.
                executors.mainThread.execute(() -> result.setValue(new Resource<>(Status.SUCCESS, requestType, null)));
            } else {
                // An error keeps whatever data, message and code the ApiEntity carried.
                result.setValue(new Resource<>(Status.ERROR, it.data, it.message, it.code));
            }
        });
    }

    @WorkerThread
    public RequestType processResponse(@NonNull ApiEntity<RequestType> response) {
        return response.data;
    }

    @MainThread
    @NonNull
    public abstract LiveData<ApiEntity<RequestType>> createCall();
}
