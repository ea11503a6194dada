package io.obdavia;

import io.obdavia.ui.fragment.box.BoxActivityLogFragment;

/**
 * Component method that supplies dependencies to the given fragment instance.
 */
public interface FragmentInjector3
{
    void inject(BoxActivityLogFragment target);
}
