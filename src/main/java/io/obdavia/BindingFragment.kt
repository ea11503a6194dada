/*
 * Base fragment whose view is an inflated FragmentCongratulationsBinding; subclasses reach the
 * views through binding.
 */
package io.obdavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

open class BindingFragment : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it before then throws.
     */
    lateinit var binding: FragmentCongratulationsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false keeps the root unattached, because the fragment manager adds the returned
        // view to container itself.
        binding = FragmentCongratulationsBinding.inflate(inflater, container, false)
        return binding.root
    }
}
