/*
 * Supplies a keypad-codes list view model's fully qualified class name.
 */
package io.obdavia;

public final class OpenerKeypadCodesViewModelNames {

    public static String getViewModelClassName() {
        return "io.obdavia.ui.fragment.opener.OpenerManageKeypadCodesListViewModel";
    }

}
