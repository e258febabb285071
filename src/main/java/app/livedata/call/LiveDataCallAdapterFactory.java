package app.livedata.call;

import androidx.lifecycle.LiveData;

import app.net.resource.Resource;

import e.c_2;
import e.g0;
import e.k0;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class LiveDataCallAdapterFactory extends c_2.a_2 {

  @Override public c_2<?, ?> a(Type returnType, Annotation[] annotations, g0 retrofit) {

    // Any return type that does not match LiveData yields null and is left unhandled here.
    if (k0.b(returnType) != LiveData.class) {
      return null;
    }

    // The cast needs a parameterized return type; a bare LiveData with no type argument throws
    // ClassCastException here.
    Type observableType = k0.a(0, (ParameterizedType) returnType);
    Class<?> rawObservableType = k0.b(observableType);
    // Rule: the LiveData's argument must be Resource, and that Resource must carry its own type
    // argument, otherwise IllegalArgumentException.
    if (rawObservableType != Resource.class) {
      throw new IllegalArgumentException("type must be a resource");
    }

    if (!(observableType instanceof ParameterizedType)) {
      throw new IllegalArgumentException("resource must be parameterized");
    }

    Type innerType = k0.a(0, (ParameterizedType) observableType);


    // Every accepted method gets an ApiEntityCallAdapter; innerType is stored, but the result type
    // stays ApiEntity<o>.
    return new ApiEntityCallAdapter(innerType);
  }
}
