package io.obdavia;

import java.io.File;

/**
 * Writes data of type T to a file, returning whether the write succeeded.
 */
public interface Converter3<T> {
    boolean encode(T data, File file, Options options);
}
