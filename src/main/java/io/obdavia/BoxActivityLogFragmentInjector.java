/*
 * Injection contract with one inject method for the box activity log fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.box.BoxActivityLogFragment;

public interface BoxActivityLogFragmentInjector
{
    void inject(BoxActivityLogFragment target);
}
