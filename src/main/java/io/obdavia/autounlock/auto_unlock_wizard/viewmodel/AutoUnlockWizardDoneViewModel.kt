/*
 * Drives the final screen of the auto-unlock wizard from a report model handed in through
 * setReportModel. checkProblems reads the report's hasNoProblems() result and posts a one-off
 * ViewState, while showFaq, showFinish and showContactSupport each post an ActionEvent for the
 * screen to act on. setReportModel must run before checkProblems, because cachedReportModel is
 * lateinit and reading it earlier throws.
 */
package io.obdavia.autounlock.auto_unlock_wizard.viewmodel

import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.DeviceService
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class AutoUnlockWizardDoneViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockWizardDoneViewModel::class.java, "ui")

    lateinit var cachedReportModel: AutoUnlockReportModel

    lateinit var authorization: Authorization

    //region framework

    private val disposables = CompositeDisposable()

    fun setReportModel(reportModel: AutoUnlockReportModel) {
        cachedReportModel = reportModel
    }

    /**
     * Disposes the shared CompositeDisposable after the base class cleanup, so any subscription
     * added to it ends with the ViewModel.
     */
    override fun onCleared() {
        super<BaseViewModel>.onCleared()

        disposables.dispose()
    }

    //endregion // framework

    val stateLiveData = EventLiveData<ViewState>()
    val actionLiveData = EventLiveData<ActionEvent>()
    val reportLiveData = MutableLiveData2<AutoUnlockReportModel>()

    /**
     * The local flag holds the result of hasNoProblems() itself, so true posts
     * SHOW_HAS_NO_PROBLEMS and false posts SHOW_HAS_PROBLEMS. The two branches cover both Boolean
     * values, so each call posts exactly one state.
     */
    fun checkProblems() {
        val hasReportProblems = cachedReportModel.hasNoProblems()

        when {
            hasReportProblems -> stateLiveData.post(ViewState(state = ProblemState.SHOW_HAS_NO_PROBLEMS))
            hasReportProblems.not() -> stateLiveData.post(ViewState(state = ProblemState.SHOW_HAS_PROBLEMS))
        }
    }

    fun showFaq() {
        actionLiveData.post(ActionEvent(state = ActionType.SHOW_FAQ))
    }

    fun showFinish() {
        actionLiveData.post(ActionEvent(state = ActionType.SHOW_FINISH))
    }

    fun showContactSupport() {
        actionLiveData.post(ActionEvent(state = ActionType.SHOW_CONTACT_SUPPORT))
    }

    data class ViewState(
        val state: ProblemState,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val messageId: Int = 0,
        val version: String = ""
    ) {
        /**
         * Leaves messageId and version out of the text, so two states that differ only in those
         * fields log identically.
         */
        override fun toString(): String {
            return "${ViewState::class.java.simpleName}{" +
                    "detailedError=$detailedError, " +
                    "internalError=$internalError, " +
                    "state=$state" +
                    "}"
        }
    }

    /**
     * securityPin defaults to -1 when not given and is not part of the toString text.
     */
    data class ActionEvent(
        val state: ActionType,
        val securityPin: Int = -1
    ) {
        override fun toString(): String {
            return "${ActionEvent::class.java.simpleName}{" +
                    "state=$state" +
                    "}"
        }
    }

    enum class ProblemState {
        SHOW_HAS_PROBLEMS,
        SHOW_HAS_NO_PROBLEMS
    }

    enum class ActionType {
        SHOW_CONTACT_SUPPORT,
        SHOW_FINISH,
        SHOW_FAQ,
    }
}
