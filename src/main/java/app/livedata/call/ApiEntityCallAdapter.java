package app.livedata.call;

import com.google.gson.JsonObject;

import com.zeus.api.ApiEntity;

import java.lang.reflect.Type;

/**
 * Fixes the adapter's result type to ApiEntity<JsonObject>, whatever inner type the factory passes in.
 */
public class ApiEntityCallAdapter extends ResponseCallAdapter<ApiEntity<JsonObject>> {
  /**
   * responseType is only stored and handed back by responseType(); it does not change R.
   */
  public ApiEntityCallAdapter(Type responseType) {
    super(responseType);
  }
}
