/*
 * Looks up a color int from a resource ID through the given context.
 */
package io.obdavia

import android.content.Context

internal object ColorResolver {
    @JvmStatic
    fun resolveColor(context: Context, resId: Int): Int {
        return context.getColor(resId)
    }
}
