/*
 * Callback interface that hands a ChecklistActivity to whoever requests the checklist.
 */
package io.obdavia;

import io.obdavia.device_setup_checklist.ui.ChecklistActivity;

public interface ChecklistListener {
    void onChecklistRequested(ChecklistActivity checklistActivity);
}
