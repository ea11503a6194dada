/*
 * Shows the mounting-instructions screen, where one button asks a fragment-scoped view model to
 * update its message. Each event that view model emits is turned into a navigation action. The
 * device held by the activity-wide view model is passed into the fragment's view model whenever it
 * changes. Both observers start in onViewCreated, after onCreateView has inflated the layout and
 * wired the button. keepScreenOn is called on every resume.
 */
package io.obdavia.opener.fragment.initialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Event2
import io.obdavia.LayoutIds
import io.obdavia.ResourceIds9
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.initialization.MountingInstructionsViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerMountingInstructionsFragment : MountingInstructionsFragmentBase(), View.OnClickListener {

    /**
     * Null until onCreateView inflates the layout. onClick compares the clicked view against this
     * reference.
     */
    private var button: Button? = null

    /**
     * Scoped to this fragment, so it lasts only as long as this screen.
     */
    private val mountingViewModel by viewModels<MountingInstructionsViewModel>()
    /**
     * Shared with the hosting activity, which supplies the current device.
     */
    private val activityViewModel by activityViewModels<OpenerActivityViewModel>()

    fun getMountingInstructionsViewModel(): MountingInstructionsViewModel = mountingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val layoutId = LayoutIds.openerMountingInstructions
        val rootView = inflater.inflate(layoutId, container, false)
        button = rootView.findViewById(ResourceIds9.mountingInstructionsButton)
        button?.setOnClickListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observers are removed when the view is destroyed,
        // even if the fragment itself is kept.
        getMountingInstructionsViewModel().messageRes.observe(viewLifecycleOwner, { event -> navigate(event) })
        activityViewModel.getDeviceLiveData().observe(viewLifecycleOwner, { device -> getMountingInstructionsViewModel().setDevice(device) })
    }

    override fun onResume() {
        super.onResume()
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("starting mounting instructions")
        }
        keepScreenOn()
    }

    override fun onClick(v: View) {
        // Clicks from any other view are ignored.
        if (v == button) {
            getMountingInstructionsViewModel().updateMessage()
        }
    }

    // Consumes the event once and navigates to the carried action, if any
    private fun navigate(messageResEvent: Event2<Int>?) {
        if (messageResEvent != null) {
            val navigationAction = messageResEvent.contentIfNotHandled
            if (LOGGER.isDebugEnabled) {
                LOGGER.debug("navigation action = $navigationAction")
            }
            if (navigationAction != null) {
                // Failures are logged and swallowed, so the observer callback never throws and the
                // screen stays where it is.
                try {
                    getNavigator().navigate(navigationAction)
                } catch (e: Exception) {
                    LOGGER.error("failed to navigate", e)
                }
            }
        }
    }

    companion object {
        private val LOGGER: Logger = TaggedLogger.getLogger(OpenerMountingInstructionsFragment::class.java, "ui")
    }
}
