/*
 * Glance image provider holding a mutable, nullable Icon, which toString prints.
 */
package io.obdavia

import androidx.glance.ImageProvider

import android.graphics.drawable.Icon

class IconImageProvider : ImageProvider {

    var icon: Icon? = null

    override fun toString(): String {
        return "IconImageProvider(icon=${this.icon})"
    }
}
