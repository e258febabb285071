package app.livedata.call;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;

import app.net.resource.Resource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one call; the call is enqueued at most once per instance, and its single outcome
 * becomes the value.
 */
public class CallLiveData extends LiveData {

  public final Call call;
  public AtomicBoolean started = new AtomicBoolean(false);

  public CallLiveData(ResponseCallAdapter responseCallAdapter, Call call) {
    this.call = call;
  }

  // Enqueues the call only once, on the first activation
  @Override public void onActive() {
    // compareAndSet lets only the first onActive() enqueue, even when two threads race; later calls leave
    // the last posted Resource in place.
    if (started.compareAndSet(false, true)) {
      call.enqueue(new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
          // postValue may be called from any thread, so the callback's thread does not matter;
          // observers receive the value on the main thread.
          postValue(new Resource(response));
        }

        @Override public void onFailure(Call call, Throwable throwable) {
          // Failures also become a Resource, so observers get one value type for both outcomes.
          postValue(new Resource(throwable));
        }
      });
    }
  }
}
