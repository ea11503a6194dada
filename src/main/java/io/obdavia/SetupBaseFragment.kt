package io.obdavia

import androidx.fragment.app.Fragment

/**
 * Base of the pages of the smart lock setup checklist flow (ChecklistSmartLockActivity's
 * navigation graph).
 */
abstract class SetupBaseFragment : Fragment()
