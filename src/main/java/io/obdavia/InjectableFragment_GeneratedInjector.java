package io.obdavia;

/**
 * Entry point of the component through which InjectableFragment3 injects its target.
 */
public interface InjectableFragment_GeneratedInjector {
    void injectInjectableFragment(InjectableFragment injectableFragment);
}
