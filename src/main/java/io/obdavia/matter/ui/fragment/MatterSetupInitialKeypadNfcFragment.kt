/*
 * Shows the keypad NFC setup step of the Matter configuration flow as a Compose screen hosted
 * inside a view-binding layout. onCreateView inflates the binding, then onViewCreated fills its
 * compose view with a titled video screen carrying three buttons. The help link opens a
 * help-center article, "not now" emits a navigation event on the activity-scoped view model, and
 * setup starts the keypad management activity with keypad IDs read from that same view model.
 * Dependencies are injected in onAttach, before the view is created.
 */
package io.obdavia.matter.ui.fragment

import android.content.Context
import io.obdavia.BaseFragmentInjector
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.activityViewModels
import io.obdavia.ButtonsData
import io.obdavia.AnalyticsLogger
import io.obdavia.BaseFragment
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.ImageBlock
import io.obdavia.ImageRes
import io.obdavia.MatterSetupInitialKeypadNfcBinding
import io.obdavia.R
import androidx.compose.material3.Surface
import io.obdavia.TextResource
import io.obdavia.TitlesVideoButtonsScreenData
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.TitlesVideoButtonsScreen
import javax.inject.Inject

class MatterSetupInitialKeypadNfcFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and null before that.
     */
    private var binding: MatterSetupInitialKeypadNfcBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has assigned the binding.
     */
    val getBinding get() = binding!!
    /**
     * Scoped to the hosting activity, so the keypad IDs and navigation events are shared with the
     * activity and any fragment that asks for this view model type the same way.
     */
    private val viewModel by activityViewModels<MatterConfigurationActivityViewModel>()
    @Inject lateinit var analyticsLogger: AnalyticsLogger

    // Its injecting base exists nowhere: the fragment component injects it on attach, as the generated bases do.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (componentInstance() as BaseFragmentInjector).injectMatterSetupInitialKeypadNfcFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToParent leaves adding the returned root to the container to the
        // fragment manager.
        binding = MatterSetupInitialKeypadNfcBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The compose view comes from the binding inflated in onCreateView, which has already run
        // by the time onViewCreated is called.
        getBinding.composeView.setContent {
            Surface {
                // The link button opens a fixed help article. The primary button emits
                // NAVIGATE_MATTER_KEYPAD_NFC_NOT_NOW for the observer of navigationEvents to act
                // on. The yellow secondary button starts the keypad management activity in
                // smart-home mode for keypadNukiId and keypadId. In the overlay layout, the
                // gradient is 400 dp high and the video keeps 128 dp of bottom padding.
                TitlesVideoButtonsScreen(
                    titlesVideoButtonsScreenData = TitlesVideoButtonsScreenData(
                        title = TextResource(R.string.mkMatterKeypadSetupNfcTitle),
                        subtitle = TextResource(R.string.mkMatterKeypadSetupNfcSubTitle, isHtml = true),
                        videoData = ImageBlock(
                            videoResId = ImageRes.matterKeypadNfc,
                            imageBestRatio = false
                        ),
                        isOverlayLayout = true,
                        buttonState = ButtonsData(
                            link = ButtonState(
                                text = TextResource(R.string.mkMatterKeypadSetupNfcButtonHelp, isHtml = true),
                                onClick = {
                                    ZendeskHelpCenterActivity.launchArticle(requireActivity(), 34963391790097)
                                }
                            ),
                            primary = ButtonState(
                                text = TextResource(R.string.mkMatterKeypadSetupNfcButtonNotNow),
                                onClick = {
                                    viewModel.navigationEvents.emit(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_MATTER_KEYPAD_NFC_NOT_NOW)
                                }
                            ),
                            secondary = ButtonState(
                                text = TextResource(R.string.mkMatterKeypadSetupNfcButtonSetup),
                                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                                onClick = {
                                    // we navigate to the keypad management screen
                                    val intent = ManageKeypadActivity.createSmartHomeModeIntent(
                                        requireActivity(),
                                        viewModel.keypadNukiId,
                                        viewModel.keypadId
                                    )
                                    startActivity(intent)
                                }
                            )
                        )
                    ),
                    true,
                    gradientHeight = Dp(value = 400f),
                    videoBottomPadding = Dp(value = 128f)
                )
            }
        }
    }

}
