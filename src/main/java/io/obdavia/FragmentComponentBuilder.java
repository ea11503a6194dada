package io.obdavia;

import androidx.fragment.app.Fragment;

/**
 * Builds one fragment's component under its activity's component.
 */
public interface FragmentComponentBuilder {
    FragmentComponentBuilder fragment(Fragment fragment);

    Object build();
}
