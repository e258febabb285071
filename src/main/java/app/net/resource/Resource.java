/*
 * Wraps one request outcome as a status code, an optional message and optional data. One
 * constructor takes a finished Response, the other maps a thrown error to a code, so callers read
 * code, message and data the same way for both.
 */
package app.net.resource;

import com.google.gson.JsonParseException;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class Resource<T> {

  public static final int TIMEOUT_CODE = 504;

  /**
   * Codes from 10000 upward lie outside the HTTP status range, so they cannot clash with codes
   * taken from an HTTP response.
   */
  public static final int UNKNOWN_CODE = 10000;

  public static final int CONNECT_CODE = 10001;

  public static final int JSON_PARSE_ERROR_CODE = 10002;

  public static final int HANDSHAKE_CODE = 10003;

  /**
   * Matches a link entry such as <url>; rel="next", capturing the url in group 1 and the rel name
   * in group 2.
   */
  private static final Pattern NEXT_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");

  private static final Pattern PAGE_PATTERN = Pattern.compile("page=(\\d)+");

  public final int code;

  @Nullable
  public final String message;

  @Nullable public final T data;

  /**
   * When response.isSuccessful() is true, the body becomes data and message is null; otherwise data is null and
   * message is filled from the error body.
   */
  public Resource(Response<T> response) {
    code = response.code();
    if (response.isSuccessful()) {
      data = response.body();
      message = null;
    } else {
      String errorMessage = null;
      ResponseBody errorBody = response.errorBody();
      if (errorBody != null) {
        try {

          // string() reads and consumes the error body, so it can be read only once.
          errorMessage = errorBody.string();
        } catch (IOException ignored) {
          Log.e("error", "error while parsing response error:" + ignored.toString());
        }
      }
      // A blank or unreadable error body falls back to the raw HTTP status text.
      if (errorMessage == null || errorMessage.trim().length() == 0) {
        errorMessage = response.raw().message();
      }
      message = errorMessage;
      data = null;
    }
  }

  public Resource(Throwable error) {

    // HttpException is checked first so a real server status is kept; later branches only run for
    // other errors.
    if (error instanceof HttpException) {
      code = ((HttpException) error).code();
    } else if (error instanceof JsonParseException || error instanceof JSONException
        || error instanceof ParseException) {

      code = JSON_PARSE_ERROR_CODE;
    } else if (error instanceof ConnectException) {

      code = CONNECT_CODE;
    } else if (error instanceof SSLHandshakeException) {

      code = HANDSHAKE_CODE;
    } else if (error instanceof SocketTimeoutException) {
      code = TIMEOUT_CODE;
    } else {
      code = UNKNOWN_CODE;
    }

    data = null;
    // getMessage() may be null, which message allows.
    message = error.getMessage();
  }
}
