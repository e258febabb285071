/*
 * Adapter whose responseType is the decoded body type; adapt wraps each Call in a CallLiveData.
 */
package app.livedata.call;

import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

public class ResponseCallAdapter<R> implements CallAdapter {
  public final Type type;

  public ResponseCallAdapter(Type responseType) {
    this.type = responseType;
  }

  @Override public Type responseType() {
    return type;
  }

  @Override public Object adapt(Call call) {
    return new CallLiveData(this, call);
  }
}
