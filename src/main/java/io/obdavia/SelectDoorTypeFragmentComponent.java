package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerSelectDoorTypeFragment;

/**
 * Entry point of the component through which SelectDoorTypeFragmentInjectionBase injects its target.
 */
public interface SelectDoorTypeFragmentComponent {
    void injectSelectDoorTypeFragment(OpenerSelectDoorTypeFragment openerSelectDoorTypeFragment);
}
