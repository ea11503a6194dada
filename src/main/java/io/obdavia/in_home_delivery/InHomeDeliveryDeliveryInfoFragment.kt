/*
 * Collects two free-text values for an in-home delivery and moves on to the delivery window step.
 * Each keystroke in either input is pushed at once into the activity-scoped
 * InHomeDeliveryActivityViewModel, so nothing is read from the fields when saving. Only the first
 * input also feeds a normalized copy to the fragment-scoped InfoViewModel, whose buttonEnabled
 * stream alone decides whether the save button can be pressed.
 */
package io.obdavia.in_home_delivery

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.DeliveryType
import io.obdavia.HiltFragment
import io.obdavia.InfoFragmentBinding
import io.obdavia.InfoViewModel
import io.obdavia.ResourceIds14
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel
import io.obdavia.normalize

class InHomeDeliveryDeliveryInfoFragment : HiltFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy; only valid between those two calls.
     */
    private var binding: InfoFragmentBinding? = null

    /**
     * Activity-scoped, so any fragment of the same activity asking for this type sees the name and
     * additional info set here.
     */
    private val viewModel: InHomeDeliveryActivityViewModel by activityViewModels()

    /**
     * Fragment-scoped, so its enable state is dropped when this fragment is destroyed.
     */
    val infoViewModel by viewModels<InfoViewModel>()

    /**
     * Throws a NullPointerException if called before onCreateView or after onDestroy.
     */
    fun getBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = InfoFragmentBinding
        .inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the references it holds to the views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(ResourceIds14.ih_delivery_info_title)

        // Save only navigates, because the inputs were already stored in the view model on every
        // change.
        getBinding().saveButton.setOnClickListener { viewModel.navigateTo(DeliveryType.DELIVERY_WINDOW) }

        getBinding().firstInput.apply {
            hint = getString(ResourceIds14.ih_delivery_info_name_data_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.setName(s.toString())
                    // The name is kept raw in the shared view model but normalized here, so the
                    // enable rule works on the normalized text only.
                    infoViewModel.onNameChanged(s.toString().normalize())
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        }

        getBinding().secondInput.apply {
            hint = getString(ResourceIds14.ih_delivery_info_additional_info_data_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The additional info is stored but never reaches infoViewModel, so it cannot
                    // affect whether saving is allowed.
                    viewModel.setAdditionalInfo(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        // Bound to the view lifecycle, so updates stop once the view is gone while the fragment
        // may still live.
        infoViewModel.buttonEnabled().observe(viewLifecycleOwner) { isEnabled ->
            getBinding().saveButton.isEnabled = isEnabled!!
        }
    }
}
