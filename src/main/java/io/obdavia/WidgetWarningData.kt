/*
 * Groups a widget warning's title, description and positive-action byte value.
 */
package io.obdavia

data class WidgetWarningData(val title: TextValue, val description: TextResource, val actionPositive: Byte)
