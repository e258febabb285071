/*
 * Retrofit endpoints that take their URL on each call: a GET adapted to LiveData, and a POST that
 * sends a prebuilt body.
 */
package app.network;

import app.net.resource.Resource;
import com.google.gson.JsonObject;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import androidx.lifecycle.LiveData;

public interface ApiService {
    @GET
    LiveData<Resource<JsonObject>> fetchData(@Url String path);

    @POST
    Call<ResponseBody> uploadFile(@Url String path, @Body RequestBody file);
}
