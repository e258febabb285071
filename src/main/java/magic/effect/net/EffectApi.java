package magic.effect.net;

import c.h0;

import e.m0.l;
import e.m0.q;
import e.m0.u;

/**
 * Each call supplies its own URL and an id.
 */
public interface EffectApi {

    @l
    e.b_2<h0> fetchEffect(@u String url, @q("id") String id);

}
