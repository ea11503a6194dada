/*
 * Lets the user pick one of four battery types in the battery wizard and then move on to the next
 * step. The content stays hidden until the shared activity view model reports Success. An Idle
 * state starts fetchDailyStatistics instead. Each emission of wizard data is passed to this
 * fragment's own view model, whose selection flags set the check icon on each type button and
 * whose next flag enables the next button. Click handlers are attached only inside that data
 * observer, so the buttons do nothing before the first emission.
 */
package io.obdavia.battery_wizard.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BatteryWizardSelectBatteryTypeBinding
import androidx.navigation.Navigation
import io.obdavia.DimensionUtils
import io.obdavia.DrawableIds
import androidx.core.content.ContextCompat
import io.obdavia.NavIds
import io.obdavia.BaseFragment
import io.obdavia.ViewVisibility
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel
import io.obdavia.battery_wizard.viewmodel.BatteryWizardSelectBatteryTypeViewModel

/**
 * Fragment-Klasse zur Auswahl des Batterietyps in einem Batteriewechsel-Assistenten.
 * Benutzer kann aus mehreren Batterietypen auswählen, und das Design wird entsprechend gestaltet.
 */
class BatteryWizardSelectBatteryTypeFragment : BaseFragment() {
    // Bindung zur BatteryWizardSelectBatteryTypeView
    private lateinit var binding: BatteryWizardSelectBatteryTypeBinding

    // ViewModels für Fragment (activityViewModel wird mit der Activity geteilt)
    private val activityViewModel by activityViewModels<BatteryWizardActivityViewModel>()
    /**
     * Scoped to this fragment, unlike the activity view model, so the selection state is not
     * shared with other wizard steps.
     */
    private val viewModel: BatteryWizardSelectBatteryTypeViewModel by viewModels()

    // Erzeugt die View für das Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = BatteryWizardSelectBatteryTypeBinding.inflate(inflater, container, false)
        // Inhalt bleibt ausgeblendet, bis der Assistent bereit ist
        ViewVisibility.hide(binding.content)
        return binding.root
    }

    // Aktionen, die nach Erstellung der View ausgeführt werden
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Daten-Observer
        activityViewModel.getWizardDataLiveData().observe(viewLifecycleOwner) { batteryWizardVO ->
            viewModel.batteryWizard = batteryWizardVO
            // The drawable and the 24 dp margin, converted to pixels for the current screen
            // density, are looked up again on every wizard data emission and captured by the
            // observers below.
            val selectIcon = ContextCompat.getDrawable(requireContext(), DrawableIds.selectedIcon)
            val iconMargin = DimensionUtils.dpToPx(24, requireContext())
            // Auswahlsymbol der Batterietyp-Buttons aktualisieren
            viewModel.isAlkaliSelected.observe(viewLifecycleOwner) { alkaliSelected: Boolean ->
                binding.alkaliButton.setTrailingIcon(if (alkaliSelected) selectIcon else null, iconMargin)
            }
            viewModel.isLithiumSelected.observe(viewLifecycleOwner) { lithiumSelected: Boolean ->
                binding.lithiumButton.setTrailingIcon(if (lithiumSelected) selectIcon else null, iconMargin)
            }
            viewModel.isAkkuSelected.observe(viewLifecycleOwner) { akkuSelected: Boolean ->
                binding.akkuButton.setTrailingIcon(if (akkuSelected) selectIcon else null, iconMargin)
            }
            viewModel.isOtherSelected.observe(viewLifecycleOwner) { otherSelected: Boolean ->
                binding.otherButton.setTrailingIcon(if (otherSelected) selectIcon else null, iconMargin)
            }
            viewModel.isNextEnabled.observe(viewLifecycleOwner) { nextEnabled: Boolean ->
                binding.nextButton.isEnabled = nextEnabled
            }
            // Ereignisbehandler für Buttons, die den Benutzer zur Auswahl des Batterietyps veranlassen
            binding.alkaliButton.setOnClickListener {
                // Each button passes a type name and a matching index from 0 to 3; the view model
                // decides which selection flags change.
                viewModel.selectBatteryType("ALKALI", 0)
            }
            binding.lithiumButton.setOnClickListener {
                viewModel.selectBatteryType("LITHIUM", 1)
            }
            binding.akkuButton.setOnClickListener {
                viewModel.selectBatteryType("AKKU", 2)
            }
            binding.otherButton.setOnClickListener {
                viewModel.selectBatteryType("OTHER", 3)
            }
            binding.nextButton.setOnClickListener {
                // Called before navigating, so it runs while this fragment and its view model are
                // still active.
                viewModel.loadBatteryConfig()
                // Builds the navigation listener and invokes it at once with the clicked view,
                // which performs the navigation to the next step.
                Navigation.createNavigateOnClickListener(NavIds.batteryWizardNext).onClick(it)
            }
            // All four type buttons get the same 40 dp end margin.
            binding.alkaliButton.setEndMarginDp(40)
            binding.lithiumButton.setEndMarginDp(40)
            binding.akkuButton.setEndMarginDp(40)
            binding.otherButton.setEndMarginDp(40)
        }
        // Only Idle and Success are handled; any other state leaves the content's visibility
        // unchanged.
        activityViewModel.getStateLiveData().observe(viewLifecycleOwner) { result ->
            if (result is BatteryWizardActivityViewModel.UiState.Idle) {
                activityViewModel.fetchDailyStatistics()
            } else if (result is BatteryWizardActivityViewModel.UiState.Success) {
                // Bei Erfolg wird der Inhalt eingeblendet
                ViewVisibility.show(binding.content)
            }
        }
    }

    companion object
}
