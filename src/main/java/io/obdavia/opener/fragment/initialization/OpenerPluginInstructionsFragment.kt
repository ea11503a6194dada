/*
 * Shows the plugin instructions screen, where the check button asks the fragment-scoped view model
 * to update its message. Each navigation event that view model emits is passed to the navigation
 * controller as an action id. The device from the activity-scoped view model is copied into the
 * fragment-scoped one whenever it changes.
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
import io.obdavia.R
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.initialization.PluginInstructionsViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerPluginInstructionsFragment : PluginInstructionsFragmentInjectionBase(), View.OnClickListener {

    private var button: Button? = null

    val pluginViewModel: PluginInstructionsViewModel by viewModels()

    /**
     * Scoped to the host activity, so this view model is shared with other fragments of that
     * activity.
     */
    private val activityViewModel: OpenerActivityViewModel by activityViewModels()

    companion object {

        private val LOGGER: Logger = TaggedLogger.getLogger(OpenerPluginInstructionsFragment::class.java, "ui")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_opener_plugin_instructions, container, false)
        button = rootView.findViewById(R.id.check_button)
        button?.setOnClickListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not add duplicates.
        pluginViewModel.messageRes.observe(viewLifecycleOwner, { navigate(it) })
        activityViewModel.getDeviceLiveData().observe(viewLifecycleOwner, { pluginViewModel.setDevice(it) })
    }

    override fun onClick(v: View) {
        when (v) {
            // Only the check button is handled, and clicks on any other view do nothing.
            button -> pluginViewModel.updateMessage()
        }
    }

    private fun navigate(event: Event2<Int>) {
        // Null content returns without logging or navigating.
        val actionId = event.getContentIfNotHandled() ?: return
        if (LOGGER.isDebugEnabled) {
            LOGGER.debug("navigation action = $actionId")
        }
        // navigation failures are ignored
        try {
            navController.navigate(actionId)
        } catch (ignored: Exception) {
        }
    }
}
