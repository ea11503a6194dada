package io.obdavia

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The warnings shown to the user and the progress of each device's setup checklist.
 *
 * A warning (see [Warning]) is shown until its cause is gone, the user resolves it or dismisses
 * it; a dismissed or done warning is not shown again for that device. A checklist step
 * ([AnalyticsEvent2]) is recorded per device as done or skipped.
 */
object Analytics {

    private val LOG: Logger = TaggedLogger.getLogger(Analytics::class.java, "ui")
    private const val PREFERENCES = "setup_checklist"

    private val warnings = CopyOnWriteArrayList<Warning>()
    private val closedWarnings = HashSet<String>()
    private val warningsData = MutableLiveData<List<Warning>>(emptyList())

    /** The warnings now shown, newest last. */
    @JvmStatic
    val warningsLiveData: LiveData<List<Warning>>
        get() = warningsData

    @JvmStatic
    fun getWarnings(): List<Warning> = ArrayList(warnings)

    private fun key(type: String, nukiId: Int) = "$type:$nukiId"

    /** The warnings screens and the warnings icon follow the list through this broadcast. */
    private fun publish() {
        warningsData.postValue(ArrayList(warnings))
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(Intent("io.obdavia.WARNINGS_UPDATED"))
    }

    /** Shows [warning] unless it is shown already or the user closed it for its device. */
    @JvmStatic
    fun addWarning(warning: Warning) {
        synchronized(closedWarnings) {
            if (key(warning.type, warning.nukiId) in closedWarnings) return
        }
        if (warnings.addIfAbsent(warning)) {
            LOG.info("warning added: $warning")
            publish()
        }
    }

    @JvmStatic
    fun show(warning: Warning) = addWarning(warning)

    /** Takes away the warning of [type] about the device [nukiId]: its cause is gone. */
    @JvmStatic
    fun removeWarning(type: String, nukiId: Int) {
        if (warnings.removeAll { it.type == type && it.nukiId == nukiId }) {
            LOG.info("warning removed: $type for $nukiId")
            publish()
        }
    }

    /** Takes away an app-wide warning of [type]. */
    @JvmStatic
    fun removeWarning(type: String) = removeWarning(type, 0)

    @JvmStatic
    fun removeAuthorizationWarning(type: String, nukiId: Int) = removeWarning(type, nukiId)

    /** The user closed the warning: it goes and is not shown again for the device. */
    @JvmStatic
    fun dismiss(type: String, nukiId: Int) {
        synchronized(closedWarnings) { closedWarnings.add(key(type, nukiId)) }
        removeWarning(type, nukiId)
    }

    @JvmStatic
    fun onWarningDismissed(type: String, nukiId: Int) = dismiss(type, nukiId)

    /** What the warning asked for is done: it goes and is not shown again for the device. */
    @JvmStatic
    fun markDone(type: String, nukiId: Int) = dismiss(type, nukiId)

    /** The user went to resolve the warning; it stays until its cause is gone. */
    @JvmStatic
    fun onWarningResolveClicked(type: String, nukiId: Int) {
        LOG.info("resolving warning $type for $nukiId")
    }

    /** A warning notification the user swiped away. */
    @JvmStatic
    fun trackIgnoredWarning(warningText: String?, deviceName: String?) {
        LOG.info("warning ignored for $deviceName: $warningText")
    }

    /** The cause of the warning of [type] about [nukiId] (0: app-wide) is gone. */
    @JvmStatic
    fun track(type: String, nukiId: Int) = removeWarning(type, nukiId)

    @JvmStatic
    fun trackEvent(type: String, nukiId: Int) = removeWarning(type, nukiId)

    @JvmStatic
    fun logEvent(type: String, nukiId: Int) = removeWarning(type, nukiId)

    @JvmStatic
    fun logEvent(type: String) = removeWarning(type, 0)

    @JvmStatic
    fun trackChecklistIncomplete(type: String, nukiId: Int) = addWarning(Warning.create(type, nukiId))

    /** A device is gone: its warnings and its checklist go with it. */
    @JvmStatic
    fun clear(nukiId: Int) {
        if (warnings.removeAll { it.nukiId == nukiId }) {
            publish()
        }
        synchronized(closedWarnings) { closedWarnings.removeAll { it.endsWith(":$nukiId") } }
        val preferences = preferences()
        val editor = preferences.edit()
        preferences.all.keys.filter { it.startsWith("$nukiId:") }.forEach { editor.remove(it) }
        editor.apply()
    }

    @JvmStatic
    fun onDeviceReset(nukiId: Int) = clear(nukiId)

    private fun preferences(): SharedPreferences {
        val context: Context = AppContext.getContext()
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /** Records the checklist step [event] of the device [nukiId] as done, or as skipped. */
    @JvmStatic
    fun track(nukiId: Int, event: AnalyticsEvent2, skipped: Boolean) {
        LOG.info("checklist step $event of $nukiId ${if (skipped) "skipped" else "done"}")
        preferences().edit().putBoolean("$nukiId:${event.name}", skipped).apply()
    }

    @JvmStatic
    fun trackEvent(nukiId: Int, event: AnalyticsEvent2, skipped: Boolean) = track(nukiId, event, skipped)

    @JvmStatic
    fun logEvent(nukiId: Int, event: AnalyticsEvent2, skipped: Boolean) = track(nukiId, event, skipped)

    @JvmStatic
    fun log(nukiId: Int, event: AnalyticsEvent2, skipped: Boolean) = track(nukiId, event, skipped)

    /** Whether the step was recorded for the device, and whether it was skipped (null: open). */
    @JvmStatic
    fun isSkipped(nukiId: Int, event: AnalyticsEvent2): Boolean? {
        val preferences = preferences()
        val key = "$nukiId:${event.name}"
        return if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    }

    /** The device's setup is complete: the reminder of an incomplete checklist goes. */
    @JvmStatic
    fun logSetupDone(nukiId: Int) = markDone("checklist_incomplete", nukiId)

    /** Whether the setup section [section] is on for devices of [deviceType]; on unless switched off. */
    @JvmStatic
    fun isFeatureEnabled(deviceType: Int, section: SectionTag): Boolean =
        preferences().getBoolean("feature:$deviceType:${section.name}", true)
}
