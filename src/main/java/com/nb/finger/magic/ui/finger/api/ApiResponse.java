/*
 * Generic wrapper for an API reply, which Gson fills with a status code, a message and a payload
 * of type T.
 */
package com.nb.finger.magic.ui.finger.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ApiResponse<T> implements Serializable {

  @SerializedName("code") public int code;
  @SerializedName("message") public String message;
  @SerializedName("data") public T data;
}
