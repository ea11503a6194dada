/*
 * Loads the auth entries of the device behind a chosen authorization and picks a default entry for
 * keypad pairing. selectAuthorization sets the authorization, PIN and device kind, and
 * dispatchDeviceCount uses that kind to choose one of three listeners, each with its own task. A
 * load starts with a request for count 0. The listener callbacks then record the reported count
 * and collect entries, and when the fetch finishes they either choose a default or repeat the
 * request with the reported count. The screen sees every outcome as a SelectDeviceUiState posted
 * to stateSubject.
 */
package io.obdavia.keypad.viewmodel

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationOperation
import io.obdavia.AuthorizationStore
import io.obdavia.AuthorizationTask
import io.obdavia.BaseViewModel
import io.obdavia.DeviceKind
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import androidx.lifecycle.MutableLiveData
import io.obdavia.NukiDeviceApi
import io.obdavia.RemoteKeypadCodesTask
import io.obdavia.SelectDeviceStatus
import io.obdavia.SelectDeviceUiState
import io.obdavia.core.communication.result.DeviceAuthEntry

class KeypadSelectDeviceViewModel(
      val doorService: DoorService,
      val openerService: NukiDeviceApi,
      val smartlockService: KeyturnerService
   ) : BaseViewModel() {

   val stateSubject = MutableLiveData<SelectDeviceUiState>()

   /**
    * Reading this before selectAuthorization throws, for example in getSubtitleResId; the request
    * paths read it only once deviceType is no longer None, and both are set together.
    */
   lateinit var auth: Authorization

   /**
    * Recomputed from the store on every read. Only authorizations without accelerationA and of one
    * of the three listed types are kept.
    */
   val availableAuthorizations: List<Authorization>
      get() = AuthorizationStore.getAll(false)
         .filter { auth ->
            val authorizationType = Authorization2.create(auth)

            !auth.accelerationA && (authorizationType is Authorization2.ModernAuthorization ||
               authorizationType is Authorization2.TimedBaseAuthorization || authorizationType is Authorization2.LockAuthorization)
         }

   /**
    * The split uses only accelerationA, so an authorization of some other type without the flag
    * appears in neither list.
    */
   val excludedAuthorizations: List<Authorization>
      get() = AuthorizationStore.getAll(false)
         .filter { it.accelerationA }

   /**
    * Last count reported by onCount in the current load; null until a listener reports one.
    */
   private var deviceCount: Int? = null
   var selectedEntry: DeviceAuthEntry? = null
      private set
   var securityPin = 0
   private var deviceType: DeviceKind = DeviceKind.None

   /**
    * Entries accumulate across the fetches of one load; showLoading clears them before a new load.
    */
   private val authEntries = ArrayList<DeviceAuthEntry>()

   /**
    * Count sent by the latest request; selectDefaultEntry compares against it so that the same
    * count is not fetched twice in a row.
    */
   private var requestedCount: Int? = null

   fun addAuthEntry(entry: DeviceAuthEntry?) {
      entry?.let { authEntries.add(it) }
   }

   fun selectAuthorization(authorization: Authorization) {
      this.auth = authorization
      securityPin = authorization.securityPin
      // Timed-base maps to Door and Lock maps to Opener; every other type, Modern included, maps
      // to SmartLock.
      val authorizationType = Authorization2.create(auth)
      deviceType = if (authorizationType is Authorization2.TimedBaseAuthorization) {
         DeviceKind.Door
      } else if (authorizationType is Authorization2.LockAuthorization)  {
         DeviceKind.Opener
      } else {
         DeviceKind.SmartLock
      }
   }

   /**
    * Resets all per-load state before sending the initial request for count 0.
    */
   fun showLoading() {
      stateSubject.value = SelectDeviceUiState(SelectDeviceStatus.SHOW_LOADING)
      authEntries.clear()
      selectedEntry = null
      deviceCount = null
      dispatchDeviceCount(deviceCount = 0)
   }

   private fun setDeviceCount(count: Int) {
      deviceCount = count
   }

   private fun selectDefaultEntry() {
      // The first entry of type three or five becomes the default; if none exists yet, another
      // fetch runs with the last reported count unless that count was already requested.
      selectedEntry = authEntries.firstOrNull { it.isTypeThree || it.isTypeFive }
      // Example: the load requests 0, and onCount(5) then sets deviceCount to 5.
      val count = if (deviceCount != null) deviceCount!! else 0

      // If onFinished finds no entry of type three or five, 5 differs from 0, so count 5 is
      // requested. If the second finish still finds none, 5 equals 5 and the state becomes LOADED
      // with selectedEntry null.
      if (selectedEntry == null && count != requestedCount) {
         // A missing count falls back to 0, the count of the initial request.
         dispatchDeviceCount(deviceCount = count)
      } else {
         stateSubject.value = SelectDeviceUiState(SelectDeviceStatus.LOADED)
      }
   }

   private fun showConnectionError(detailedCode: Int, errCode: Int) {
      // Passes both failure codes through to the screen unchanged.
      stateSubject.value = SelectDeviceUiState(
         SelectDeviceStatus.CONNECTION_ERROR,
         detailedCode,
         errCode
      )
   }

   private fun showSecurityPinRequired() {
      stateSubject.value = SelectDeviceUiState(SelectDeviceStatus.SECURITY_PIN_REQUIRED)
   }

   private fun dispatchDeviceCount(deviceCount: Int) {
      // Recorded even when the kind is None, which sends no request and so leaves the screen in
      // its loading state.
      requestedCount = deviceCount
      when (deviceType) {
         DeviceKind.Opener -> {
            // The start index is always 0, so every request covers entries from the beginning.
            openerListener.task.requestAuthEntries(
               auth,
               0,
               deviceCount,
               securityPin,
               openerListener
            )
         }
         DeviceKind.Door -> {
            doorListener.task.requestAuthEntries(
               auth,
               0,
               deviceCount,
               securityPin,
               doorListener
            )
         }
         DeviceKind.SmartLock -> {
            smartlockListener.task.requestAuthEntries(
               auth,
               0,
               deviceCount,
               securityPin,
               smartlockListener
            )
         }
         else -> {}
      }
   }

   /**
    * SmartLock and None share the generic choose-device label.
    */
   fun getTitleResId(): Int {
      return when (deviceType) {
         DeviceKind.Opener -> LabelRes.keypad_only
         DeviceKind.Door -> LabelRes.keypad_door
         else -> LabelRes.keypad_choose_device
      }
   }

   fun getSubtitleResId(): Int {
      // Depends on auth, so selectAuthorization must have run first.
      return if (auth.isValidPin()) {
         LabelRes.pairing_send_instructions
      } else {
         LabelRes.pairing_send_instructions_pin
      }
   }

   /**
    * All three listeners send their callbacks to the same shared handlers and differ only in the
    * task and service they use; the handlers update this ViewModel's fields whichever device kind
    * is active.
    */
   private val doorListener = object : AuthorizationOperation.AuthorizationsListener {

      val task = RemoteKeypadCodesTask(doorService)

      override fun onFailure(
         detailedCode: Int,
         errCode: Int
      ): Unit {
         showConnectionError(detailedCode, errCode)
      }

      override fun onCount(count: Int): Unit = setDeviceCount(count)

      override fun onBadPin(): Unit = showSecurityPinRequired()

      override fun onFinished(): Unit = selectDefaultEntry()

      override fun onEntryReceived(entry: DeviceAuthEntry): Unit = addAuthEntry(entry)
   }

   private val openerListener = object : AuthorizationOperation.AuthorizationsListener {

      val task = AuthorizationTask(openerService)

      override fun onFailure(
         detailedCode: Int,
         errCode: Int
      ): Unit {
         showConnectionError(detailedCode, errCode)
      }

      override fun onCount(count: Int): Unit = setDeviceCount(count)

      override fun onBadPin(): Unit = showSecurityPinRequired()

      override fun onFinished(): Unit = selectDefaultEntry()

      override fun onEntryReceived(entry: DeviceAuthEntry): Unit = addAuthEntry(entry)
   }

   private val smartlockListener = object : AuthorizationOperation.AuthorizationsListener {

      val task = AuthorizationOperation(smartlockService)

      override fun onFailure(
         detailedCode: Int,
         errCode: Int
      ): Unit {
         showConnectionError(detailedCode, errCode)
      }

      override fun onCount(count: Int): Unit = setDeviceCount(count)

      override fun onBadPin(): Unit = showSecurityPinRequired()

      override fun onFinished(): Unit = selectDefaultEntry()

      override fun onEntryReceived(entry: DeviceAuthEntry): Unit = addAuthEntry(entry)
   }
}
