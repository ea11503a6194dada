/*
 * Returns a view model's fully qualified class name as a fixed string.
 */
package io.obdavia;

public final class RedeemCodeViewModelClass {

    public static String getViewModelClassName() {
        return "io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeViewModel";
    }
}
