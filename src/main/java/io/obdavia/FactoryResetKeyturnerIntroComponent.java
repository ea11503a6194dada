package io.obdavia;

import io.obdavia.reset.keyturner.fragment.FactoryResetKeyturnerIntroFragment;

/**
 * Entry point of the component through which KeyturnerIntroBaseFragment injects its target.
 */
public interface FactoryResetKeyturnerIntroComponent {
    void injectFactoryResetKeyturnerIntroFragment(FactoryResetKeyturnerIntroFragment factoryResetKeyturnerIntroFragment);
}
