// Stand-in for Huawei's network kit (com.huawei.hms.network.httpclient.Submit; not served).
package com.huawei.hms.network.httpclient;

import java.io.IOException;

/**
 * One HTTP call of a REST client interface, run with execute.
 */
public interface Submit<T> {

    T execute() throws IOException;
}
