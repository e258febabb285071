package magic.effect.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EffectCallback implements Callback<ResponseBody> {

    /**
     * onResponse and onFailure only log the outcome.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String log = "postEffectLoad=onResponse=" + response + ", thread=" + Thread.currentThread().getName();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        String log = "postEffectLoad=onFailure=" + t + ", thread=" + Thread.currentThread().getName();
    }

}
