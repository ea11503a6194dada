/*
 * Fetches a resource by URL string and reports failures as IOException.
 */
package io.obdavia;

import java.io.IOException;

public interface ResourceFetcher {

    FetchedResource fetch(String resourceUrl) throws IOException;
}
