/*
 * Callback that hands an OpenerComposeCableMappingFragment instance to whoever implements it.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerComposeCableMappingFragment;

public interface CableMappingListener {
    void onCableMappingFragment(OpenerComposeCableMappingFragment fragment);
}
