/*
 * Shows the auto-unlock wizard's delay-setting step as a Compose screen inside a fragment. The
 * content collects this screen's view model `screenData` and draws a title, a description, a card
 * of setting items and a bottom button. A coroutine passes each navigation event to the
 * NavController. Once the view exists, auth events from the activity-scoped view model go to
 * `loadWithAuthorization`. Until the screen view model emits non-null data, nothing is drawn
 * inside the theme.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import io.obdavia.AppTheme
import io.obdavia.AutoUnlockViewModel
import io.obdavia.SettingItemModel
import io.obdavia.DescriptionText
import io.obdavia.DimenIds
import io.obdavia.PrimaryButton
import io.obdavia.ScreenData2
import io.obdavia.VerticalSpacerMedium
import io.obdavia.SettingsItemComponent
import io.obdavia.VerticalSpacerSmall
import io.obdavia.TitleText
import io.obdavia.appCardColors
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardDelaySettingsViewModel
import kotlinx.coroutines.flow.StateFlow

class AutoUnlockWizardDelaySettingFragment : Fragment() {

    /**
     * Resolves to the fragment itself, so the screen view model lives in this fragment's store and
     * is cleared with it; `NONE` skips locking, and the value is only read inside the provider
     * lambdas below.
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * Built on first access. A Fragment implements `HasDefaultViewModelProviderFactory`, so the
     * `if` branches pick the fragment's own extras and factory.
     */
    private val viewModel: AutoUnlockWizardDelaySettingsViewModel by createViewModelLazy(
        AutoUnlockWizardDelaySettingsViewModel::class,
        { ownerLazy.value.viewModelStore },
        {
            val owner = ownerLazy.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        },
        {
            val owner = ownerLazy.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                // Reached only for an owner without a default factory; it falls back to the
                // fragment's factory.
                defaultViewModelProviderFactory
            }
        }
    )

    // Shared with the hosting activity
    private val sharedViewModel: AutoUnlockViewModel by createViewModelLazy(
        AutoUnlockViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * `action` is a navigation id emitted by the view model, either an action or a destination id,
     * navigated from the current destination.
     */
    private fun navigateWithAction(action: Int) {
        findNavController().navigate(action)
    }

    @Composable
    fun AutoUnlockWizardDelaySettingsScreen(
        data: ScreenData2
    ) {
        // Start, end and bottom share one padding dimension; only the top uses a separate value.
        val top = dimensionResource(DimenIds.screenTopPadding)
        val end = dimensionResource(DimenIds.screenPadding)
        val start = dimensionResource(DimenIds.screenPadding)
        val bottom = dimensionResource(DimenIds.screenPadding)

        Column(
            modifier = Modifier.padding(
                start = start,
                top = top,
                end = end,
                bottom = bottom
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Screen title
            TitleText(data.title)

            VerticalSpacerSmall()

            DescriptionText(data.description)

            VerticalSpacerMedium()

            // Delay options list
            DelayOptionList(
                options = data.options
            )

            // The weighted spacer takes all leftover column height, which pins the button to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f)) // Create space

            // The button holds no logic; the click goes to the callback carried in the screen
            // data.
            PrimaryButton(data.buttonText) {
                data.onButtonClick()
            }
        }
    }

    @Composable
    fun DelayOptionList(
        options: List<StateFlow<SettingItemModel>>
    ) {
        Card(colors = appCardColors()) {
            Column {
                // Each option is collected as its own state, so one item redraws when its flow
                // emits without a new `screenData` value.
                options.forEach { state ->
                    val option by state.collectAsState()

                    SettingsItemComponent(option)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Stays null until the view model publishes screen data.
                val screenState = viewModel.screenData.collectAsState()

                // Observe navigation events
                LaunchedEffect(Unit) {
                    viewModel.navigationEvents.collect { action ->
                        navigateWithAction(action)
                    }
                }

                AppTheme {
                    // A null value renders an empty theme rather than a placeholder.
                    screenState.value?.let {
                        AutoUnlockWizardDelaySettingsScreen(it)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to `viewLifecycleOwner`, so the observer is removed when the view is destroyed and
        // registered again for a new view.
        sharedViewModel.authEvents.observe(viewLifecycleOwner) {
            viewModel.loadWithAuthorization(it!!)
        }
    }
}
