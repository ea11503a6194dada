// Stand-in for Firebase Performance Monitoring's OkHttp hook (com.google.firebase.perf.network.FirebasePerfOkHttpClient; not served).
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Runs the call with OkHttp; the timing that Firebase would record is not kept here.
 */
public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
