/*
 * Returns the fully qualified class name of the glance widget configuration view model as a
 * string.
 */
package io.obdavia;

public final class GlanceWidgetViewModelName {

    public static String getViewModelClassName() {
        return "io.obdavia.glance_widget.configuration.viewmodel." + "GlanceWidgetConfigurationActivityViewModel";
    }

}
