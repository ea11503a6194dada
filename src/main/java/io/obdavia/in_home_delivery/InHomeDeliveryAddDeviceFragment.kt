/*
 * Shows the add-device step with an embedded SelectSmartLockFragment. Once layout is done, it
 * resizes that fragment's container to match the height of its list.
 */
package io.obdavia.in_home_delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.FragmentLayoutBinding
import androidx.fragment.app.Fragment
import io.obdavia.LabelRes
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel

class InHomeDeliveryAddDeviceFragment : Fragment() {

    private val viewModel: InHomeDeliveryActivityViewModel by activityViewModels()

    private var _binding: FragmentLayoutBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
       _binding = FragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any binding access after this throws from the !! getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(LabelRes.addDeviceTitle)

        // Posting waits until after layout, when the recycler view has its measured height. Before
        // layout that height is still 0.
        binding.fragmentContainer.post {
            adjustListHeight()
        }
    }

    // Sizes the container to the height of the embedded smart lock list
    private fun adjustListHeight() {
        val layoutParams = binding.fragmentContainer.layoutParams
        val deviceListHeight = binding.fragmentContainer.getFragment<SelectSmartLockFragment>().binding.recyclerView.height
        layoutParams.height = deviceListHeight
        binding.fragmentContainer.layoutParams = layoutParams
    }
}
