package io.obdavia

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Opens help pages, shop pages and other links in the browser. A link is given as text or as a
 * string resource; the given parameters are appended to it as query parameters.
 */
class HelpLauncher {

    @JvmOverloads
    fun open(context: Context, url: CharSequence?, params: Map<String, String>? = null) {
        if (url.isNullOrBlank()) {
            LOG.warn("no link to open")
            return
        }
        val builder = Uri.parse(url.toString().trim()).buildUpon()
        params?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        val intent = Intent(Intent.ACTION_VIEW, builder.build())
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LOG.error("no app to open $url", e)
        }
    }

    @JvmOverloads
    fun open(context: Context, @StringRes urlRes: Int, params: Map<String, String>? = null) =
        open(context, context.getString(urlRes), params)

    // The same, under the names the screens call it by.
    @JvmOverloads
    fun launch(context: Context, url: CharSequence?, params: Map<String, String>? = null) = open(context, url, params)

    @JvmOverloads
    fun launch(context: Context, @StringRes urlRes: Int, params: Map<String, String>? = null) = open(context, urlRes, params)

    fun openUrl(context: Context, url: CharSequence?) = open(context, url)

    fun openUrl(context: Context, @StringRes urlRes: Int) = open(context, urlRes)

    fun launchUrl(context: Context, @StringRes urlRes: Int) = open(context, urlRes)

    fun openLink(context: Context, @StringRes urlRes: Int) = open(context, urlRes)

    fun openLink(context: Context, url: CharSequence?) = open(context, url)

    fun openHelp(context: Context, @StringRes urlRes: Int) = open(context, urlRes)

    fun openHelpPage(context: Context, @StringRes urlRes: Int) = open(context, urlRes)

    fun show(context: Context, url: CharSequence?) = open(context, url)

    /** The browser intent that [open] starts for the link, with the parameters appended. */
    @JvmOverloads
    fun createIntent(url: CharSequence?, params: Map<String, String>? = null): Intent {
        val builder = Uri.parse(url?.toString()?.trim() ?: "").buildUpon()
        params?.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return Intent(Intent.ACTION_VIEW, builder.build())
    }

    companion object {
        private val LOG: Logger = TaggedLogger.getLogger(HelpLauncher::class.java, "ui")
    }
}
