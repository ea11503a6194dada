package io.obdavia;

import android.view.ViewGroup;

/**
 * Declares a single callback that builds a Fragment for a given ViewGroup.
 */
public interface FragmentFactory {
    androidx.fragment.app.Fragment createFragment(ViewGroup viewGroup);
}
