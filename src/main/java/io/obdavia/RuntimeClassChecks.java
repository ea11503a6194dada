/*
 * Probes once, at class load, whether two classes can be loaded, to tell an Android runtime apart
 * from a Robolectric run.
 */
package io.obdavia;

/**
 * Helper to check if current runtime matches our expectations.
 */
public final class RuntimeClassChecks {

    public static final Class<?> memoryClass = loadClass("libcore.io.Memory");
    public static final boolean isRobolectric = loadClass("org.robolectric.Robolectric") != null;

    public static <T> Class<T> loadClass(String name) {
        try {
            // Any Throwable, including linkage errors, makes the lookup return null instead of
            // failing.
            final Class<T> ret = (Class<T>) Class.forName(name);
            return ret;
        } catch (Throwable t) {
            return null;
        }
    }

    public static Class<?> getMemoryClass() {
        return memoryClass;
    }

    public static boolean isAndroidRuntime() {
        // True only when libcore.io.Memory loaded and the Robolectric class did not.
        return memoryClass != null && !isRobolectric;
    }
}
