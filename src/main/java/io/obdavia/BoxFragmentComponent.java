package io.obdavia;

import io.obdavia.ui.fragment.box.BoxDeviceSettingsFragment;

/**
 * The injection hook of the box device settings screen, as its Hilt base (BoxBaseFragment) calls it
 * on the fragment component.
 */
public interface BoxFragmentComponent {

    void injectBoxDeviceSettingsFragment(BoxDeviceSettingsFragment fragment);
}
