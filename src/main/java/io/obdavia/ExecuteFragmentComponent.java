package io.obdavia;

import io.obdavia.reset.opener.fragment.FactoryResetOpenerExecuteFragment;

/**
 * Entry point of the component through which HiltExecuteFragmentBase injects its target.
 */
public interface ExecuteFragmentComponent {
    void injectFactoryResetOpenerExecuteFragment(FactoryResetOpenerExecuteFragment factoryResetOpenerExecuteFragment);
}
