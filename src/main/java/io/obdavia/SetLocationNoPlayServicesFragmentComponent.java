package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerSetLocationNoPlayServicesFragment;

/**
 * Entry point of the component through which SetLocationNoPlayServicesFragmentInjectionBase injects its target.
 */
public interface SetLocationNoPlayServicesFragmentComponent {
    void injectSetLocationNoPlayServicesFragment(OpenerSetLocationNoPlayServicesFragment openerSetLocationNoPlayServicesFragment);
}
