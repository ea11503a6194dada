package io.obdavia;

import io.obdavia.activity_log.opener.OpenerActivityLogFragment;

/**
 * Entry point of the component through which the opener activity log's HiltBaseFragment injects
 * its target.
 */
public interface LogFragmentComponent {
    void inject(OpenerActivityLogFragment fragment);
}
