/*
 * Retrofit factory for service methods declared as LiveData<Resource<X>>.
 */
package app.livedata.call;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import androidx.lifecycle.LiveData;

import app.net.resource.Resource;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

  @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {

    // Returning null lets Retrofit try its other factories for non-LiveData methods.
    if (getRawType(returnType) != LiveData.class) {
      return null;
    }

    Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
    Class<?> rawObservableType = getRawType(observableType);
    if (rawObservableType != Resource.class) {
      throw new IllegalArgumentException("type must be a resource");
    }

    if (!(observableType instanceof ParameterizedType)) {
      throw new IllegalArgumentException("resource must be parameterized");
    }

    // For LiveData<Resource<User>> this yields User, which becomes the adapter's responseType, the
    // type the converter decodes the body into.
    Type innerType = getParameterUpperBound(0, (ParameterizedType) observableType);

    // Every accepted method gets an ApiEntityCallAdapter; innerType is stored, but the result type
    // stays ApiEntity<JsonObject>.
    return new ApiEntityCallAdapter(innerType);
  }
}
