/*
 * Supplies the fragment's arguments bundle, or throws IllegalStateException naming the fragment
 * when none were set.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
