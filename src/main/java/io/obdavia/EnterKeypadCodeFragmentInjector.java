package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupEnterKeypadCodeFragment;

/**
 * Entry point of the generated component that injects the keypad setup code entry screen.
 */
public interface EnterKeypadCodeFragmentInjector {
    void inject(KeypadSetupEnterKeypadCodeFragment fragment);
}
