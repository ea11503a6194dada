/*
 * Schedules and shows a tuning-guide warning for each stored authorization, using its enabledFlag
 * as -1 to mean no further warning and otherwise as the epoch millis at which the warning becomes
 * due. showDueWarnings walks all authorizations. It postpones modern ones on outdated firmware to
 * the next midnight, and it shows and then disables those whose time has passed.
 * scheduleNextWarning moves the due time to midnight seven days ahead, and disableFutureWarning
 * sets it to -1. Every change is written back through AuthorizationStore.save.
 */
package io.obdavia

import io.obdavia.Analytics

import java.util.Calendar
import java.util.Date
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

object TuningGuideWarnings {
  private val logger: Logger = TaggedLogger.getLogger(TuningGuideWarnings::class.java, "ui")

  @JvmStatic
  fun disableFutureWarning(nukiId: Int) {
    if (logger.isInfoEnabled) logger.info("disabling future tuning guide warning for nuki $nukiId")

    AuthorizationStore.getById(nukiId)?.let { auth ->
      if (auth.enabledFlag != -1L) {
        auth.setEnabledFlag(-1L)
        AuthorizationStore.save(auth)
      }
    }
  }

  @JvmStatic
  fun markWarningDone(nukiId: Int) {
    if (logger.isInfoEnabled) logger.info("marking tuning guide warning as done for nuki $nukiId")

    Analytics.markDone("keyturner_tuning", nukiId)
  }

  fun showDueWarnings() {
    val authorizations = AuthorizationStore.getAll(false)
    for (auth in authorizations) {
      val stored = auth.enabledFlag
      val authorization = Authorization2.factory.create(auth)
      if (
        stored != -1L &&
          authorization is Authorization2.ModernAuthorization &&
          !authorization.notUsDeadbolt
      ) {
        if (FirmwareVersions.isOutdated(auth.nukiIdCode, FirmwareVersions.requirements.tuningGuide())) {
          val postponed = daysFromNowMillis(1)
          logger.warn("nuki ${auth.id} does not have required firmware for tuning guide, postponing warning until ${Date(postponed)}")
          auth.setEnabledFlag(postponed)
          AuthorizationStore.save(auth)
          continue
        }

        if (System.currentTimeMillis() >= stored) {
          if (logger.isInfoEnabled) logger.info("showing tuning guide warning for nuki ${auth.id}")

          Analytics.show(Warning.create("keyturner_tuning", auth))
          auth.setEnabledFlag(-1L)
          AuthorizationStore.save(auth)
        }
      }
    }
  }

  /**
   * Returns local midnight at the start of the day that lies the given number of days ahead, e.g.
   * days = 1 at 15:30 gives 00:00 the next day.
   */
  fun daysFromNowMillis(days: Int): Long {
    val next = Calendar.getInstance()
    next.add(Calendar.DATE, days)
    next[Calendar.HOUR_OF_DAY] = 0
    next[Calendar.MINUTE] = 0
    next[Calendar.SECOND] = 0
    return next.timeInMillis
  }

  fun scheduleNextWarning(nukiId: Int) {
    val auth = AuthorizationStore.getById(nukiId) ?: return

    val result = daysFromNowMillis(7)

    if (logger.isDebugEnabled) logger.debug("setting next tuning guide display for nuki $nukiId, result date = ${Date(result)}")

    auth.setEnabledFlag(result)
    AuthorizationStore.save(auth)
  }
}
