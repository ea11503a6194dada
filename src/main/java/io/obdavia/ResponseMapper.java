/*
 * A Converter3 over Resource<T> that also maps Options to a LoadRequest.
 */
package io.obdavia;

public interface ResponseMapper<T> extends Converter3<Resource<T>> {
    LoadRequest mapRequest(Options options);
}
