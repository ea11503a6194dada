/*
 * Creates a fresh default-configured Gson on every call; nothing is cached.
 */
package io.obdavia;

import com.google.gson.Gson;

public class GsonProvider {

    public static Gson createGson() {
        return new Gson();
    }
}
