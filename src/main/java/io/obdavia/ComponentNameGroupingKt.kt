/*
 * Inverts a map of component names to values, grouping every name under its value; null is a key
 * like any other.
 */
package io.obdavia

import android.content.ComponentName

fun buildComponentListsByValue(
    componentsByName: Map<ComponentName, String?>,
): MutableMap<String?, MutableList<ComponentName>> {
    val componentNamesByValue = mutableMapOf<String?, MutableList<ComponentName>>()

    componentsByName.forEach { entry ->
        val value = entry.value
        componentNamesByValue
            .getOrPut(value, { mutableListOf() })
            .add(entry.key)
    }

    return componentNamesByValue
}
