/*
 * Holds the wizard's battery type choice as one selected flag per type and enables Next once a
 * valid choice is made. selectBatteryType writes the chosen string into the shared batteryWizard,
 * and loadBatteryConfig copies the device's stored type name into serialNumber.
 * BatteryWizardCheckViewModel later compares the two to decide whether a check is needed.
 * batteryWizard must be assigned before either method runs.
 */
package io.obdavia.battery_wizard.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.BatteryWizardStats
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData

class BatteryWizardSelectBatteryTypeViewModel() : BaseViewModel() {
    lateinit var batteryWizard: BatteryWizardStats
    private val _isBusy = MutableLiveData(false)
    val isBusy: LiveData<Boolean> get() = _isBusy
    private val _isAlkaliSelected = MutableLiveData(false)
    val isAlkaliSelected: LiveData<Boolean> get() = _isAlkaliSelected
    private val _isAkkuSelected = MutableLiveData(false)
    val isAkkuSelected: LiveData<Boolean> get() = _isAkkuSelected
    private val _isLithiumSelected = MutableLiveData(false)
    val isLithiumSelected: LiveData<Boolean> get() = _isLithiumSelected
    private val _isOtherSelected = MutableLiveData(false)
    val isOtherSelected: LiveData<Boolean> get() = _isOtherSelected
    private val _isNextEnabled = MutableLiveData(false)
    /** Continuing is possible once a battery type is chosen. */
    val isNextEnabled: LiveData<Boolean> get() = _isNextEnabled

    private var disposables = CompositeDisposable()

    /**
     * isBusy is set to true while the selection is applied and cleared afterwards. An index outside 0..3 still stores
     * batteryType but leaves every selection flag as it was.
     */
    fun selectBatteryType(batteryType: String, index: Int) {
        _isBusy.value = true
        batteryWizard.batteryType = batteryType
        // Indices run alkali 0, lithium 1, akku 2, other 3. Example: index 1 enables Next and sets
        // only the lithium flag, while index 5 disables Next.
        _isNextEnabled.value = index in 0..3
        when (index) {
            0 -> {
                _isAlkaliSelected.value = true
                _isAkkuSelected.value = false
                _isLithiumSelected.value = false
                _isOtherSelected.value = false
            }
            1 -> {
                _isAlkaliSelected.value = false
                _isAkkuSelected.value = false
                _isLithiumSelected.value = true
                _isOtherSelected.value = false
            }
            2 -> {
                _isAlkaliSelected.value = false
                _isAkkuSelected.value = true
                _isLithiumSelected.value = false
                _isOtherSelected.value = false
            }
            3 -> {
                _isAlkaliSelected.value = false
                _isAkkuSelected.value = false
                _isLithiumSelected.value = false
                _isOtherSelected.value = true
            }
        }
        _isBusy.value = false
    }

    /**
     * Does nothing when batteryWizard has no authorization.
     */
    fun loadBatteryConfig() {
        val auth: Authorization? = batteryWizard.auth
        if (auth != null) {
            // The locked flag sets both measurementsEnabled and wizardRunning.
            batteryWizard.measurementsEnabled = auth.isLockedFlag
            batteryWizard.wizardRunning = auth.isLockedFlag
            // serialNumber and manufacturer get the same type name. refreshBatteryState in the
            // check view model compares serialNumber with the chosen batteryType.
            batteryWizard.serialNumber = getBatteryTypeName(auth)
            batteryWizard.manufacturer = getBatteryTypeName(auth)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Codes 0, 1 and 2 give ALKALI, AKKU and LITHIUM, the same names saveBatteryType assigns to
     * manufacturer. Any other code gives an empty name.
     */
    fun getBatteryTypeName(auth: Authorization): String {
        return when (auth.getBatteryType()) {
            0 -> "ALKALI"
            1 -> "AKKU"
            2 -> "LITHIUM"
            else -> ""
        }
    }
}
