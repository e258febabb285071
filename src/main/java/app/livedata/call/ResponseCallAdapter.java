package app.livedata.call;

import e.b_2;
import e.c_2;

import java.lang.reflect.Type;

public class ResponseCallAdapter<R> implements c_2 {
  public final Type type;

  public ResponseCallAdapter(Type responseType) {
    this.type = responseType;
  }

  /**
   * Returns the type given at construction, unchanged.
   */
  @Override public Type a() {
    return type;
  }

  @Override public Object a(b_2 call) {
    // Each call gets a fresh CallLiveData with its own started flag, so two calls never share one
    // result.
    return new CallLiveData(this, call);
  }
}
