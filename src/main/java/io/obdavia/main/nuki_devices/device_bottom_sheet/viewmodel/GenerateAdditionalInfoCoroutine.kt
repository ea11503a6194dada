/*
 * Builds the quick device actions and at most one additional action item for an authorization by
 * branching on its subtype. Each branch checks access flags and asks the view model's action
 * factory for the matching actions. The additional item carries a callback into the view model
 * that applies auto unlock or ring to open. After the branches, a BaseAuthorization whose lock id
 * the view model rejects gets an empty action list but keeps its additional item.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionItem
import io.obdavia.ActionType
import io.obdavia.ActionsResult
import io.obdavia.Authorization2
import io.obdavia.Authorization2.BaseAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.DeviceAction

class GenerateAdditionalInfoCoroutine(
 private val authorization: Authorization2,
 private val model: DeviceActionsViewModel
) {

 suspend operator fun invoke(): ActionsResult {
  val deviceActions = mutableListOf<DeviceAction>()
  var additionalActionItem: ActionItem? = null
  // The when has no else, so any other subtype returns no actions and a null item.
  when (authorization) {
   is ModernAuthorization -> {
    if (authorization.hasLockAccess()) {
     deviceActions.add(model.actionFactory.lockAction())
    }
    // Unlock needs both the access flag and isUnlockAllowed, while lock, open and local each need
    // only their own flag.
    if (authorization.hasUnlockAccess() && authorization.isUnlockAllowed) {
     deviceActions.add(model.actionFactory.unlockAction())
    }
    if (authorization.hasOpenAccess()) {
     deviceActions.add(model.actionFactory.openAction())
    }
    if (authorization.hasLocal()) {
     deviceActions.add(model.actionFactory.localAction())
    }
    if (authorization.hasAutoUnlock()) {
     additionalActionItem = ActionItem(ActionType.AUTO_UNLOCK, authorization.getAutoUnlockValue()) {
      model.applyAutoUnlock(authorization)
     }
    }
   }
   is TimedBaseAuthorization -> {
    if (authorization.hasLockAccess()) {
     deviceActions.add(model.actionFactory.lockAction())
    }
    if (authorization.hasOpenAccess()) {
     deviceActions.add(model.actionFactory.openAction())
    }
    if (authorization.hasAutoUnlock()) {
     additionalActionItem = ActionItem(ActionType.AUTO_UNLOCK, authorization.getAutoUnlockValue()) {
      model.applyAutoUnlock(authorization)
     }
    }
   }
   is LockAuthorization -> {
    // Ring to open takes precedence over auto unlock: if both are present, only the ring-to-open
    // item is built, with startedAt as its value.
    if (authorization.hasRingToOpen()) {
     additionalActionItem = ActionItem(ActionType.RING_TO_OPEN, authorization.startedAt) {
      model.applyRingToOpen(authorization)
     }
    } else if (authorization.hasAutoUnlock()) {
     additionalActionItem = ActionItem(
      ActionType.AUTO_UNLOCK,
      authorization.getAutoUnlockValue()
     ) {
      model.applyAutoUnlock(authorization)
     }
    }
    if (authorization.hasOpenAccess()) {
     deviceActions.add(model.actionFactory.openAction())
    }
   }
  }
  // Devices with an unaccepted lock id get no quick actions
  if (authorization is BaseAuthorization && !model.isLockIdValid(authorization.lockId)) {
   // Returning the additional item here keeps auto unlock or ring to open reachable even when the
   // quick actions are withheld.
   return ActionsResult(mutableListOf(), additionalActionItem)
  } else {
   return ActionsResult(deviceActions, additionalActionItem)
  }
 }
}
