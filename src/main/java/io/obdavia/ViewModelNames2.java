/*
 * Returns a fixed fully qualified class name string for the add-keypad-code view model.
 */
package io.obdavia;

public final class ViewModelNames2 {
	public static String getAddKeypadCodeViewModelName() {
		return "io.obdavia.ui.viewmodel.SmartLockAddKeypadCodeViewModel";
	}
}
