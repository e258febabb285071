/*
 * Retrofit interface that POSTs an effect id, as query parameter id, to a URL given by the caller.
 */
package magic.effect.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EffectApi {

    @POST
    Call<ResponseBody> fetchEffect(@Url String url, @Query("id") String id);

}
