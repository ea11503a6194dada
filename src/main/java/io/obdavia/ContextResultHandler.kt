package io.obdavia

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.UnregisterKeyturnerResult

/**
 * Handles the results that need the app's context: once a device was unregistered, its
 * notifications (posted under its device id) are taken away.
 */
class ContextResultHandler(actions: EntryStore, private val context: Context) : BaseWriter(actions), ResultHandler {

    override fun handleResult(result: Result) {
        if (result is UnregisterKeyturnerResult && !result.isError) {
            NotificationManagerCompat.from(context).cancel(result.nukiId)
        }
    }
}
