package io.obdavia;

/**
 * Base of the fragments that reach the fragment injector through its BundleSupportBaseFragment
 * hook; that hook injects nothing beyond what BaseFragment takes.
 */
public abstract class BundleSupportBaseFragment extends BaseFragment {
}
