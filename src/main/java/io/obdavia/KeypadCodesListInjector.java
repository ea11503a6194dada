/*
 * Defines one injection callback that receives the keypad codes list fragment.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.DoorManageKeypadCodesListFragment;

public interface KeypadCodesListInjector
{
    public abstract void injectKeypadCodesList( DoorManageKeypadCodesListFragment doorManageKeypadCodesListFragment );
}
