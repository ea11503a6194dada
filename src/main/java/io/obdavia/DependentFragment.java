package io.obdavia;

import androidx.fragment.app.Fragment;

/**
 * A fragment that takes a FragmentDependency rather than the communication endpoint.
 */
public abstract class DependentFragment extends Fragment {
    public FragmentDependency dependency;
}
