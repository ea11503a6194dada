/*
 * Declares one method that takes the base web fragment for injection.
 */
package io.obdavia;

import io.obdavia.web.fragment.BaseNukiWebFragment;

public interface WebFragmentInjector {
    void injectBaseNukiWebFragment(BaseNukiWebFragment baseNukiWebFragment);
}
