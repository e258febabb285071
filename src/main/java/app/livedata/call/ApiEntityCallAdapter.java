package app.livedata.call;

import b.d.b.o;

import com.zeus.api.ApiEntity;

import java.lang.reflect.Type;

/**
 * Fixes the adapter's result type to ApiEntity<o>, whatever inner type the factory passes in.
 */
public class ApiEntityCallAdapter extends ResponseCallAdapter<ApiEntity<o>> {
  /**
   * responseType is only stored and handed back by a(); it does not change R.
   */
  public ApiEntityCallAdapter(Type responseType) {
    super(responseType);
  }
}
