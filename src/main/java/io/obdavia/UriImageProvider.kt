/*
 * An image provider holding a nullable Uri that only the class itself can set.
 */
package io.obdavia

import androidx.glance.ImageProvider

import android.net.Uri

class UriImageProvider : ImageProvider {
    var uri: Uri? = null
        private set

    override fun toString(): String {
        return "UriImageProvider(uri='$uri')"
    }
}
