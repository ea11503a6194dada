package io.obdavia;

import io.obdavia.update_time.UpdateTimeActivity;

/**
 * Entry point of the component through which UpdateTimeComponentActivity injects its target.
 */
public interface UpdateTimeActivityInjector {
    void injectUpdateTimeActivity(UpdateTimeActivity updateTimeActivity);
}
