package io.obdavia;

/**
 * The dependency the fragment component hands a DependentFragment through DependentFragmentInjector.
 */
public interface FragmentDependency {
}
