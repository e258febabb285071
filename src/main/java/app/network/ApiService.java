package app.network;

import androidx.lifecycle.LiveData;

import app.net.resource.ApiResponse;

import b.d.b.o;

import c.e0;
import c.h0;

import e.b_2;
import e.m0.u;

/**
 * The path is supplied per call; ApiClient.fetchEntity and upload build on these.
 */
public interface ApiService {
    @e.m0.e_2
    LiveData<ApiResponse<o>> fetchData(@u String path);

    @e.m0.l
    b_2<h0> uploadFile(@u String path, @e.m0.a_2 e0 file);
}
