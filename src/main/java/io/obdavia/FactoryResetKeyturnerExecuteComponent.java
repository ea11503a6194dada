package io.obdavia;

import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerExecuteFragment;

/**
 * Entry point of the component through which KeyturnerExecuteBaseFragment injects its target.
 */
public interface FactoryResetKeyturnerExecuteComponent {
    void injectFactoryResetKeyturnerExecuteFragment(FactoryResetKeyturnerExecuteFragment factoryResetKeyturnerExecuteFragment);
}
