/*
 * Declares one callback that receives the account-selection fragment instance.
 */
package io.obdavia;

import io.obdavia.web.fragment.NukiWebSelectAccountFragment;

public interface SelectAccountListener {
    void onSelectAccountFragment(NukiWebSelectAccountFragment nukiWebSelectAccountFragment);
}
