package io.obdavia

import android.view.WindowManager
import androidx.fragment.app.Fragment

/** Keeps the display on while a screen's long step (saving to a device) runs, as BaseFragment.startBusy does. */
fun Fragment.enterBusyState() {
    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Lets the display turn off again once the step is over. */
fun Fragment.exitBusyState() {
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
