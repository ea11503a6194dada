package io.obdavia;

import android.view.ViewGroup;

public interface FragmentFactory {
    /**
     * Returns a fragment for the given container.
     */
    androidx.fragment.app.n createFragment(ViewGroup viewGroup);
}
