/*
 * Loads a typeface for a font request, either blocking or suspending until the provider calls
 * back; both public functions only delegate to private helpers.
 */
package io.obdavia

import androidx.core.provider.FontRequest

import android.content.Context
import android.graphics.Typeface
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun fontSync(font: FontRequest, context: Context): Typeface {
    return loadFontSync(font, context)
}

suspend fun fontAsync(
    font: FontRequest,
    context: Context,
): Typeface = loadFontSuspend(font, context)

private fun loadFontSync(
    font: FontRequest,
    context: Context
): Typeface {
    // Throws if the provider returns null instead of a typeface.
    return FontProvider.getFont(context, font.request)!!
}

private suspend fun loadFontSuspend(font: FontRequest, context: Context): Typeface {
    return suspendCancellableCoroutine {
        FontProvider.requestFont(context, font.request,
            object : FontProvider.ResultCallback(){
                override fun onFailed(reason: Int) {
                    // Failure cancels the waiting coroutine with the provider's reason code in the
                    // message.
                    it.cancel(
                        IllegalStateException("Unable to load font $font (reason=$reason)")
                    )
                }

                override fun onSuccess(typeface: Typeface) {
                    it.resume(typeface)
                }
            }, null)
    }
}
