/*
 * Callback contract for binding a StandaloneTimeLimitedAccessFragment to its implementing object.
 */
package io.obdavia;

import io.obdavia.ui.fragment.time_limited_access.StandaloneTimeLimitedAccessFragment;

public interface TimeLimitedAccessListener {
    void bindFragment(StandaloneTimeLimitedAccessFragment standaloneTimeLimitedAccessFragment);
}
