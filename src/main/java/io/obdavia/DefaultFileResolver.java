/*
 * A FileResolver that stores nothing: get always returns null, and put ignores its writer.
 */
package io.obdavia;

import java.io.File;

public class DefaultFileResolver implements FileResolver {
    @Override
    public File get(CacheKey request) {
        return null;
    }

    @Override
    public void put(CacheKey request, FileResolver.Writer writer) {
        // Nothing is stored.
    }
}
