/*
 * Lets a generated component inject a NavigationFragment through one inject method.
 */
package io.obdavia;

import io.obdavia.push.fragment.NavigationFragment;

public interface PushFragmentInjector {
    void inject(NavigationFragment fragment);
}
