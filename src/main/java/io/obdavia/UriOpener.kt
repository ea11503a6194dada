package io.obdavia

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The most trivial implementation of UriHandler - it simply launches an intent to open the uri if possible.
 */
class UriOpener(private val context: Context) : UriHandler {

  override fun openUri(uri: String) {
    try {
      context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (exception: ActivityNotFoundException) {
      // Callers see IllegalArgumentException, not ActivityNotFoundException, when no installed app
      // can handle the uri.
      throw IllegalArgumentException("Can't open $uri.", exception)
    }
  }
}
