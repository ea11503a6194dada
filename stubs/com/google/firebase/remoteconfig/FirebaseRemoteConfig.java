package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. No remote config service answers here: the
 * project's console is {@link #publish}; a fetch activates what was published (its task gives whether anything
 * changed), and a key with no activated value reads as the empty string, as Remote Config reads a key that has
 * neither a fetched nor a default value.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> PUBLISHED = new HashMap<>();

    private final Map<String, String> activated = new HashMap<>();

    /** The console: publishes a value under its key for the next fetch (null withdraws it). */
    public static synchronized void publish(String key, String value) {
        if (value == null) {
            PUBLISHED.remove(key);
        } else {
            PUBLISHED.put(key, value);
        }
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (FirebaseRemoteConfig.class) {
            boolean changed = !activated.equals(PUBLISHED);
            activated.clear();
            activated.putAll(PUBLISHED);
            return Tasks.forResult(changed);
        }
    }

    public String getString(String key) {
        synchronized (FirebaseRemoteConfig.class) {
            return activated.getOrDefault(key, "");
        }
    }
}
