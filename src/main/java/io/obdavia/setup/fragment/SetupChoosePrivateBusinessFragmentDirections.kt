package io.obdavia.setup.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import io.obdavia.R
import io.obdavia.device_setup_checklist.data.SmartLockMode

/**
 * From the private/business choice to the setup checklist; the bundle keys are the argument names the
 * checklist reads (SetupChecklistArgs).
 */
class SetupChoosePrivateBusinessFragmentDirections {

    data class ShowChecklist(val smartLockMode: SmartLockMode, val nukiId: Int) : NavDirections {
        override val actionId: Int get() = R.id.showChecklist
        override val arguments: Bundle get() = Bundle().also { bundle ->
            bundle.putSerializable("type", smartLockMode)
            bundle.putInt("nuki_id", nukiId)
        }
    }

    companion object {
        fun showChecklist(smartLockMode: SmartLockMode, nukiId: Int): NavDirections = ShowChecklist(smartLockMode, nukiId)
    }
}
