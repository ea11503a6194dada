/*
 * Base for fragments that show device entries in a RecyclerView and reload them when the
 * authorization list changes. onCreateView inflates the binding, then onActivityCreated builds the
 * adapter from the subclass's buildItems and attaches it. The parent's broadcast receiver calls
 * refreshList, which reloads the adapter's items.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager

import io.obdavia.AuthListBinding
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.ViewVisibility

abstract class AuthListFragment : AuthUpdateFragment(), DeviceSelectionAdapter.DeviceSelectionListener {
    /**
     * Set in onCreateView, so setHeaderTitle must not be called before then.
     */
    lateinit var binding: AuthListBinding
    /**
     * Assigned in onActivityCreated, and refreshList relies on it being set by then.
     */
    lateinit var adapter: DeviceSelectionAdapter

    abstract fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem>

    internal fun setHeaderTitle(@StringRes stringRes: Int) {
        binding.listHeader.setTitle(stringRes)
        ViewVisibility.show(binding.listHeader)
    }

    override fun refreshList() {
        adapter.reloadItems()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = DeviceSelectionAdapter(items = buildItems(), listener = this)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AuthListBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }
}
