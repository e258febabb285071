package app.livedata.call;

import androidx.lifecycle.LiveData;

import app.net.resource.Resource;

import e.b_2;
import e.d_2;
import e.e0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one b_2 call; the call is enqueued at most once per instance, and its single outcome
 * becomes the value.
 */
public class CallLiveData extends LiveData {

  public final b_2 call;
  public AtomicBoolean started = new AtomicBoolean(false);

  public CallLiveData(ResponseCallAdapter responseCallAdapter, b_2 call) {
    this.call = call;
  }

  // Enqueues the call only once, on the first activation
  @Override public void a() {
    // compareAndSet lets only the first a() enqueue, even when two threads race; later calls leave
    // the last posted Resource in place.
    if (started.compareAndSet(false, true)) {
      call.a(new d_2() {
        @Override
        public void a(b_2 call, e0 response) {
          // postValue may be called from any thread, so the callback's thread does not matter;
          // observers receive the value on the main thread.
          postValue(new Resource(response));
        }

        @Override public void a(b_2 call, Throwable throwable) {
          // Failures also become a Resource, so observers get one value type for both outcomes.
          postValue(new Resource(throwable));
        }
      });
    }
  }
}
