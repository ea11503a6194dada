/*
 * Callback with a start notice and a result carrying a RouterResponse.
 */
package io.obdavia;

import com.huawei.location.router.RouterResponse;

public interface RouterCallback {
    void onStart();
    void onResult(RouterResponse response);
}
