/*
 * Receives a Data result through separate success and failure callbacks.
 */
package io.obdavia;

import com.huawei.location.lite.common.chain.Data;

public interface DataCallback {
    void onSuccess(Data data);

    void onFailure(Data data);
}
