/*
 * Drives a rating prompt for three lock families and hosts the screen where the user gives that
 * rating. Each family pairs a WarningRepository with a type check on stored authorizations. The
 * prompt is shown only once the repository's state is SCHEDULED and its stored time has passed.
 * updateWarnings moves each family's state forward and shows or dismisses the matching Analytics
 * warning. The activity passes the lock id from its intent to a Compose screen and closes once the
 * view model reports the rating is done.
 */
package io.obdavia.warnings.amazon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import io.obdavia.Analytics
import io.obdavia.AppTheme
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.HelpLauncher
import io.obdavia.HtmlTextHelper
import io.obdavia.Warning
import io.obdavia.warnings.WarningPreferences.GoRepository
import io.obdavia.warnings.WarningPreferences.ProRepository
import io.obdavia.warnings.WarningPreferences.UltraRepository
import io.obdavia.warnings.WarningPreferences.WarningRepository
import io.obdavia.warnings.WarningPreferences.WarningState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareOpinionActivity : BaseActivity() {

    companion object {

        /**
         * The extra key "nukiId" must match the key onCreate reads back.
         */
        fun createIntent(context: Context, nukiId: Int) =
            Intent(context, ShareOpinionActivity::class.java).apply {
                putExtra("nukiId", nukiId)
            }

        suspend fun smartLockDue() = isRatingDue(GoRepository)

        suspend fun proDue() = isRatingDue(ProRepository)

        suspend fun ultraDue() = isRatingDue(UltraRepository)

        /**
         * Runs on the IO dispatcher and returns false unless at least one stored authorization
         * matches the family's type and that family's state is SCHEDULED with a time already
         * reached.
         */
        suspend fun isRatingDue(warningRepo: WarningRepository): Boolean =
            withContext(Dispatchers.IO) {
                val pred: (dev: Authorization2) -> Boolean = when (warningRepo) {
                    GoRepository -> { dev -> dev is Authorization2.RegionalAuthorizationEu }
                    ProRepository -> { dev -> dev is Authorization2.DoorSensorAuthorization }
                    UltraRepository -> { dev -> dev is Authorization2.DoorSensorAuthorizationAlt }
                }

                // Every stored entry is rebuilt through the factory before the type check; an
                // empty store gives false.
                val matcher = AuthorizationStore
                    .getAll(false)
                    .any { pred(Authorization2.factory.create(it)) }

                if (matcher) {
                    when (warningRepo.getSLRatingState()) {
                        WarningState.SCHEDULED -> {
                            // The due time is the value held on the SCHEDULED constant, in epoch
                            // milliseconds, so it compares directly with currentTimeMillis.
                            val activationTime = WarningState.SCHEDULED.value
                            System.currentTimeMillis() >= activationTime
                        }
                        WarningState.NOT_SCHEDULED, WarningState.CONSUMED -> false
                    }
                } else false
            }

        // Five days from now.
        fun nextRatingTime() = System.currentTimeMillis() + 432000000L

        /**
         * Uses the first stored authorization of the family to build or dismiss the warning; with
         * no such authorization the state is left unchanged.
         */
        private suspend fun WarningRepository.updateSmartLockRatingWarning(
            warningType: String,
            isRatingDue: Boolean,
            deviceTypeMatcher: (device: Authorization2) -> Boolean
        ) {
            val auth =
                AuthorizationStore
                    .getAll(false)
                    .firstOrNull { deviceTypeMatcher(Authorization2.factory.create(it)) } ?: return

            when (this.getSLRatingState()) {
                // The first call for a family only schedules the prompt, five days ahead, and
                // shows nothing.
                WarningState.NOT_SCHEDULED -> {
                    this.setSLRateWarningState(WarningState.SCHEDULED.apply {
                        value = nextRatingTime()
                    })
                }
                WarningState.SCHEDULED -> {
                    // isRatingDue was computed before this call, so a state scheduled in the same
                    // pass cannot show a warning until a later update.
                    if (isRatingDue) {
                        Analytics.show(Warning.create(warningType, auth))
                    }
                }
                // Once the user has rated, each update dismisses any warning of this type for that
                // lock.
                WarningState.CONSUMED -> {
                    Analytics.dismiss(warningType, auth.nukiId)
                }
                else -> {
                }
            }
        }

        /**
         * Each family's due flag is evaluated just before its own update, in the order Go, Pro,
         * Ultra.
         */
        suspend fun updateWarnings() {
            GoRepository.updateSmartLockRatingWarning(
                warningType = "app_smart_lock_go_rating",
                isRatingDue = smartLockDue(),
                deviceTypeMatcher = { device -> device is Authorization2.RegionalAuthorizationEu }
            )
            ProRepository.updateSmartLockRatingWarning(
                warningType = "app_smart_lock_pro_rating",
                isRatingDue = proDue(),
                deviceTypeMatcher = { device -> device is Authorization2.DoorSensorAuthorization }
            )
            UltraRepository.updateSmartLockRatingWarning(
                warningType = "app_smart_lock_ultra_rating",
                isRatingDue = ultraDue(),
                deviceTypeMatcher = { device -> device is Authorization2.DoorSensorAuthorizationAlt }
            )
        }
    }

    private val viewModel by viewModels<ShareOpinionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the intent has no extras; with extras present but no key, getInt gives 0.
        val nukiId = intent.extras?.getInt("nukiId")

        // Null messages are ignored; others are turned from HTML into text and opened in the help
        // screen.
        viewModel.messageLive.observe(this) {
            val message = it ?: return@observe
            HelpLauncher().launch(this, HtmlTextHelper.toText(this, message))
        }
        // Any non-null value closes the activity.
        viewModel.ratingDone.observe(this) {
            it ?: return@observe
            finish()
        }

        setContent {
            AppTheme {
                ShareOpinionContent(onBackPressedDispatcher, viewModel, nukiId)
            }
        }
    }
}
