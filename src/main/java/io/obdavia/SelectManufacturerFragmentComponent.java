package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerSelectManufacturerFragment;

/**
 * Entry point of the component through which SelectManufacturerFragmentInjectionBase injects its target.
 */
public interface SelectManufacturerFragmentComponent {
    void injectSelectManufacturerFragment(OpenerSelectManufacturerFragment openerSelectManufacturerFragment);
}
