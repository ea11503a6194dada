package io.obdavia

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web link in the browser (or whichever app handles it). */
class LinkOpener {

    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
