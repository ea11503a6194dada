/*
 * Hands a DependentFragment its dependency by writing its public field, replacing any earlier one.
 */
package io.obdavia;

/**
 * Sets a DependentFragment's dependency.
 */
public final class DependentFragmentInjector {
    public static void injectDependency(DependentFragment fragment, FragmentDependency dependency) {
        fragment.dependency = dependency;
    }
}
