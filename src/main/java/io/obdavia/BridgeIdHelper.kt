package io.obdavia

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.util.Locale

/**
 * Shows a device id the way users read it off the device, as upper-case hex, and copies it to the
 * clipboard.
 */
class BridgeIdHelper {

    fun format(id: Int): String = Integer.toHexString(id).uppercase(Locale.ROOT)

    /** Puts the formatted id on the clipboard, labelled with the given string resource. */
    fun copyToClipboard(activity: Activity, labelRes: Int, id: Int) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(labelRes), format(id)))
    }
}
