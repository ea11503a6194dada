/*
 * Single-method callback that hands a BaseFragment to its implementer.
 */
package io.obdavia;

import io.obdavia.BaseFragment;

public interface ResultCallback {
    void onResult(BaseFragment result);
}
