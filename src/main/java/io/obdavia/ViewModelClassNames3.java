/*
 * Returns a constant fully qualified view model class name as a string.
 */
package io.obdavia;

public final class ViewModelClassNames3 {

    public static String noMatchingIntercomViewModel() {
        return "io.obdavia.opener.viewmodel.initialization.NoMatchingIntercomViewModel";
    }
}
