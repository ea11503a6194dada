/*
 * Lambda that always returns the fragment it was built with.
 */
package io.obdavia.ui.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
