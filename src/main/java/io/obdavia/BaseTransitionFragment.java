package io.obdavia;

/**
 * Base of the fragments that a navigation host swaps with animated transitions (see
 * BaseNavFragment, which decides when the enter animation is skipped). Their generated injecting
 * bases reach their component through BaseFragment.
 */
public abstract class BaseTransitionFragment extends BaseFragment {
}
