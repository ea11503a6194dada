package io.obdavia;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that a navigation host swaps with animated transitions (see
 * BaseNavFragment, which decides when the enter animation is skipped).
 */
public abstract class BaseTransitionFragment extends Fragment {

    /** Hooks for the injecting subclasses (the generated Hilt bases of the door screens). */
    public void inject() {
    }

    public void injectFragment() {
        inject();
    }

    public void injectMembers() {
        inject();
    }
}
