/*
 * Presents a banner offering Matter configuration, plus a continue button for the Wi-Fi path,
 * using state from the view model shared with the host activity. Continue calls startSetUpWifi on
 * that view model and then finishes the activity. The banner button starts
 * MatterConfigurationActivity and leaves this activity open.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import io.obdavia.InfoBoxVariant as BannerType
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.FragmentSmartlockWifiMatterInfoBinding
import io.obdavia.InfoBanner
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel

class SmartlockWifiMatterInfoFragment : BaseFragment(), View.OnClickListener {

    private var bindingValue: FragmentSmartlockWifiMatterInfoBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because bindingValue is
     * null there.
     */
    private val binding get() = bindingValue!!
    internal val logger: org.apache.log4j.Logger =
        org.apache.log4j.TaggedLogger.getLogger(SmartlockWifiMatterInfoFragment::class.java, "ui")

    /**
     * Scoped to the host activity, so flags and IDs set by other fragments of the flow are read
     * here.
     */
    private val viewModel: SmartlockWifiConfigurationActivityViewModel
            by activityViewModels()

    override fun onClick(view: View) {
        when {
            view == binding.continueButton -> {
                viewModel.startSetUpWifi()
                // Runs after startSetUpWifi, so that call is made before the activity closes.
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingValue = FragmentSmartlockWifiMatterInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingValue = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            continueButton.setOnClickListener(this@SmartlockWifiMatterInfoFragment)

            // Either link is enough: with wifiConnected false and sseConnected true the button
            // still shows; only both false hides it.
            val hasConnectivity = viewModel.wifiConnected || viewModel.sseConnected
            continueButton.apply { if (hasConnectivity) show() else if (!hasConnectivity) hide() }

            infoView.binding.statusTitle.hide()

            // The title is hidden above, so the description gets a 16-pixel top margin of its own.
            infoView.binding.statusDescription.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = 16
            }

            infoView.binding.statusDescription.setTypeface(null, Typeface.BOLD)

            // The message string is rendered as HTML; the click passes keyturnerId as nukiId and
            // securityType as securityPin, entering from the right.
            infoView.setData(InfoBanner(R.drawable.ic_matter_logo, null, message = TextResource(R.string.smartlock_wifi_matter_info_message, isHtml = true), type = BannerType.INFO_YELLOW, buttonLabel = TextResource(R.string.smartlock_wifi_matter_info_button), onClick = {
                requireActivity().startActivity(MatterConfigurationActivity.FACTORY.createIntentWithPin(
                    requireContext(),
                    nukiId = viewModel.keyturnerId,
                    securityPin = viewModel.securityType,
                    transitionAnimation = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                ))
            }).toInfoBox())
        }
    }
}
