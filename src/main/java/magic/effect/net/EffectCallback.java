package magic.effect.net;

import c.h0;

import e.d_2;
import e.e0;

public final class EffectCallback implements d_2<h0> {

    /**
     * The two a() overloads differ only by their second argument, a response or a Throwable.
     */
    @Override
    public void a(e.b_2<h0> call, e0<h0> response) {
        String log = "postEffectLoad=onResponse=" + response + ", thread=" + Thread.currentThread().getName();
    }

    @Override
    public void a(e.b_2<h0> call, Throwable t) {
        String log = "postEffectLoad=onFailure=" + t + ", thread=" + Thread.currentThread().getName();
    }

}
