/*
 * Shows the opening screen of the ticket flow. It inflates the intro layout, then sets the
 * activity title through the shared activity-scoped view model and wires the next button once the
 * activity exists. On click, it looks up the navigation controller from the activity's nav host
 * and navigates with the id held in viewModel.titleResId.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import io.obdavia.BaseTicketIntroFragment
import io.obdavia.R
import androidx.navigation.Navigation
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CreateServiceTicketIntroFragment : BaseTicketIntroFragment() {

    val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketDescriptionFragment::class.java, "ui")

    companion object {
        private const val DEFAULT_SPAN = 8
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.create_ticket_intro,
                container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // introNext is assigned here, after onCreateView has returned the inflated layout, so
        // requireView succeeds.
        introNext = requireView().findViewById(R.id.create_support_ticket_fragment_intro_next)
        introNext.setOnClickListener { onIntroNextClick() }
        viewModel.setActivityTitle(getString(R.string.create_support_ticket_fragment_title))
    }

    lateinit var introNext: Button

    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    var navController: NavController? = null

    private fun onIntroNextClick() {
        navController = Navigation.findNavController(requireActivity(),
            R.id.create_support_ticket_fragment_activity_nav_host_fragment
        )
        // titleResId is passed to navigate as a navigation id, so it must name a destination or
        // action that is reachable from this screen.
        navController?.navigate(viewModel.titleResId)
    }

}
