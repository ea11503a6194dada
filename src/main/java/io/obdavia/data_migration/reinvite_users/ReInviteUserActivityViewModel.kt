/*
 * Drives a screen that lists users saved for migration next to the authorization entries read from
 * the lock, and turns row taps into add or edit requests. start must run first, because it sets
 * the lock id and security PIN that every store, device and analytics call uses. Loading first
 * publishes the migration users not yet re-invited, then reads the lock's entry count and its
 * entries in a second coroutine, and publishes both lists together. Row actions call back into
 * inviteUser or editUser, which post one-shot events through LiveData. finish clears the stored
 * migration users and records analytics, while onCancel does so only when none remain.
 */
package io.obdavia.data_migration.reinvite_users

import io.obdavia.AnalyticsEvent2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AddUserRequest
import io.obdavia.Analytics
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.DialogData
import io.obdavia.EditUserRequest
import io.obdavia.Event2
import io.obdavia.KeyturnerService
import io.obdavia.PlainText
import io.obdavia.R
import io.obdavia.ReInviteUserItem
import io.obdavia.ReInviteUsersState
import io.obdavia.TextResource
import io.obdavia.WeekdayFlags
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import io.obdavia.core.util.DateTime
import io.obdavia.data_migration.viewmodel.CreateBackupViewModel
import io.obdavia.db.MainDb
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.TaggedLogger

class ReInviteUserActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val smartLockService: KeyturnerService
) : BaseViewModel() {

    private val logger = TaggedLogger.getLogger(javaClass, "ui")

    /**
     * Stays -1 until start runs.
     */
    private var nukiId = -1
    private var securityPin = 0

    private val migrationUserStore = MainDb.database.settingsDao

    /**
     * Holds the migration rows built by loadReInviteUsersList, so setDeviceUserList can publish
     * them again beside the device rows. It is null when the store returned null, and in that case
     * setDeviceUserList publishes nothing.
     */
    private var migrationUserItems: List<ReInviteUserItem>? = mutableListOf()

    private val _uiState = MutableStateFlow<ReInviteUsersState>(ReInviteUsersState(mutableListOf(), mutableListOf()))
    val uiState = _uiState.asStateFlow()

    val addUserEvent = MutableLiveData<Event2<AddUserRequest>>()
    val editUserEvent = MutableLiveData<Event2<EditUserRequest>>()
    val finishedEvent = MutableLiveData<Event2<Boolean>>()
    val dialogEvent = MutableLiveData<DialogData>()

    fun start(nukiId: Int, securityPin: Int){
        this.nukiId = nukiId
        this.securityPin = securityPin
        loadReInviteUsersList()
    }

    private fun checkForMigrationUsers() {
        val users = migrationUserStore.getMigrationUsers(nukiId)
        // The expression is true for both a null and an empty result, so the analytics call and
        // the deletion run whenever no migration users are stored.
        if (users?.isEmpty() != false) {
            // Passes false where finish passes wasSkipped.
            Analytics.trackEvent(nukiId, AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP, false)
            migrationUserStore.deleteMigrationUsers(nukiId)
        }
    }

    fun editUser(entry: AuthEntry) {
        viewModelScope.launch(ioDispatcher) {
            // postValue is used because this runs on ioDispatcher rather than the main thread.
            editUserEvent.postValue(Event2(EditUserRequest(nukiId, securityPin, entry)))
        }
    }

    /**
     * Blocks on the full result inside the IO dispatcher, then keeps only entries that shouldBackupAuthEntry
     * accepts for the app's own authorization id on this lock.
     */
    suspend fun getAllAuthEntriesFromDevice(totalAuthEntriesCount: Int): List<AuthorizationEntryReceivedEvent> {
        return withContext(ioDispatcher) {
            val smartLock = AuthorizationStore.getById(nukiId)

            // The !! throws if no authorization exists for nukiId; setDeviceUserList catches that
            // and shows its retry dialog. filterIsInstance drops any events that are not entries.
            smartLockService.readAuthorizationEntries(smartLock!!, 0, totalAuthEntriesCount, securityPin, true)
                .toList()
                .blockingGet()
                .filterIsInstance<AuthorizationEntryReceivedEvent>()
                .filter { entry -> CreateBackupViewModel.shouldBackupAuthEntry(entry, smartLock.authId) }
        }
    }

    fun loadReInviteUsersList() {
        viewModelScope.launch(ioDispatcher) {
            val migrationUsersList = migrationUserStore.getMigrationUsers(nukiId)
            // Users already re-invited are left out, so idx is a position in the remaining list:
            // the second remaining user gets label argument 1.
            val migrationUserFilteredItems = migrationUsersList?.filter { !it.isReInvited }
            migrationUserItems = migrationUserFilteredItems?.mapIndexed { idx, migrationUser ->
                ReInviteUserItem(
                    migrationUser.name,
                    TextResource(R.string.reinvite_users_migration_user_label, arrayListOf(idx)),
                    InviteUserAction(this@ReInviteUserActivityViewModel, migrationUser)
                )
            }

            // Migration rows are shown with a null device list before the slower device read
            // starts. If the store returned null, nothing is published and the device read is
            // skipped.
            _uiState.value = ReInviteUsersState(migrationUserItems ?: return@launch, null)

            setDeviceUserList()
        }
    }

    suspend fun getTotalUserAuthEntriesCount(): Int {
        return withContext(ioDispatcher) {
            val smartLock = AuthorizationStore.getById(nukiId)

            // A count of 0 requests count events only. The cast below throws if any other event
            // type arrives.
            val events = smartLockService.readAuthorizationEntries(smartLock!!, 0, 0, securityPin, true)
                .toList()
                .blockingGet()

            // Counts from all events are summed: events with counts 3 and 2 give 5.
            var totalAuthEntriesCount = 0
            events.forEach { entry ->
                totalAuthEntriesCount += (entry as AuthorizationCountEvent).count
            }

            totalAuthEntriesCount
        }
    }

    fun inviteUser(index: Int) {
        viewModelScope.launch(ioDispatcher) {
            val genDevAuthEntry = GeneralDeviceAuthEntry(CommonAuthEntry())
            // If no stored user matches, no request is posted.
            val reInviteUser = migrationUserStore.getMigrationUser(nukiId, index) ?: return@launch

            genDevAuthEntry.name = reInviteUser.name
            genDevAuthEntry.isRemoteAllowed = reInviteUser.remoteAllowed
            genDevAuthEntry.isEnabled = reInviteUser.enabled

            reInviteUser.fromDate?.let {
                genDevAuthEntry.allowedFrom = DateTime(it)
            }
            reInviteUser.untilDate?.let {
                genDevAuthEntry.allowedUntil = DateTime(it)
            }
            // first is the hour and second is the minute.
            reInviteUser.fromTime?.let {
                genDevAuthEntry.allowedFromWeekdayTimeHour = it.first.toInt()
                genDevAuthEntry.allowedFromWeekdayTimeMinute = it.second.toInt()
            }
            reInviteUser.untilTime?.let {
                genDevAuthEntry.allowedUntilWeekdayTimeHour = it.first.toInt()
                genDevAuthEntry.allowedUntilWeekdayTimeMinute = it.second.toInt()
            }
            reInviteUser.weekDays?.let {
                with(WeekdayFlags) {
                    genDevAuthEntry.allowedOnAllWeekdays = isAllWeekdays(it)
                    genDevAuthEntry.allowedOnMonday = isMonday(it)
                    genDevAuthEntry.allowedOnTuesday = isTuesday(it)
                    genDevAuthEntry.allowedOnWednesday = isWednesday(it)
                    genDevAuthEntry.allowedOnThursday = isThursday(it)
                    genDevAuthEntry.allowedOnFriday = isFriday(it)
                    genDevAuthEntry.allowedOnSaturday = isSaturday(it)
                    genDevAuthEntry.allowedOnSunday = isSunday(it)
                }
                // Only stored weekdays mark the entry as time limited; dates or times alone leave
                // this flag untouched.
                genDevAuthEntry.timeLimited = true
            }
            // The index goes with the request so the receiver can tell which migration user it
            // came from.
            addUserEvent.postValue(Event2(AddUserRequest(nukiId, index, securityPin, genDevAuthEntry)))
        }
    }

    fun finish(wasSkipped: Boolean) {
        Analytics.trackEvent(nukiId, AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP, wasSkipped)
        // Deletes stored migration users whether or not any are left to invite.
        migrationUserStore.deleteMigrationUsers(nukiId)
        finishedEvent.postValue(Event2(true))
    }

    fun onCancel() {
        checkForMigrationUsers()
    }

    fun refresh() {
        loadReInviteUsersList()
        // Runs on the caller's thread at once, while the reload above runs in a coroutine.
        checkForMigrationUsers()
    }

    fun openAddNewUser() {
        viewModelScope.launch(ioDispatcher) {
            // A null index and a null entry mark a brand-new user that is not tied to any
            // migration user.
            addUserEvent.postValue(Event2(AddUserRequest(nukiId, null, securityPin, null)))
        }
    }

    fun setDeviceUserList() {
        viewModelScope.launch(ioDispatcher) {
            var allAuthEntries = try {
                // Waits 500 ms before querying the lock.
                delay(500)
                val totalUserAuthEntriesCount = getTotalUserAuthEntriesCount()
                getAllAuthEntriesFromDevice(totalUserAuthEntriesCount)
            } catch (e: Exception) {
                logger.error("Could not fetch the list of users")
                dialogEvent.postValue(
                    DialogData(
                        PlainText(""),
                        TextResource(R.string.reinvite_users_load_error_message),
                        TextResource(R.string.reinvite_users_load_error_retry),
                        TextResource(R.string.reinvite_users_load_error_dismiss),
                        actionPositiveFunction = RefreshUsersAction(this@ReInviteUserActivityViewModel),
                        actionNegativeFunction = NoOpAction
                    )
                )
                // The empty list lets the migration rows still be published, with an empty device
                // list.
                emptyList()
            }
            val inDeviceList = allAuthEntries.mapIndexed { idx, authEntry ->
                ReInviteUserItem(
                    authEntry.entry.name,
                    TextResource(R.string.reinvite_users_device_user_label, arrayListOf(idx)),
                    EditUserAction(this@ReInviteUserActivityViewModel, authEntry)
                )
            }
            // Reads the migration rows as they are at publish time; if they are null, nothing is
            // shown.
            val migrationUserList = migrationUserItems ?: return@launch
            _uiState.value = ReInviteUsersState(migrationUserList, inDeviceList)
        }
    }
}
