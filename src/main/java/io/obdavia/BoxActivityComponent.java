package io.obdavia;

import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;

/**
 * Entry point of the component through which HiltBoxAdminSettingsActivity injects its target.
 */
public interface BoxActivityComponent {
    void inject(BoxAdminSettingsActivity boxAdminSettingsActivity);
}
