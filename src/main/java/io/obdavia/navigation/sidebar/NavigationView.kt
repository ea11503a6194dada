/*
 * Custom ConstraintLayout that inflates the navigation layout and shows the sidebar menu in a
 * RecyclerView through a MenuAdapter. On construction the adapter is filled with the DEFAULT
 * layout built with three false boolean options. updateMenu replaces the whole list with one built
 * from the given options, and setCallback forwards to the adapter.
 */
package io.obdavia.navigation.sidebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.MenuAdapter
import io.obdavia.MenuCallback
import io.obdavia.MenuListOptions
import io.obdavia.NavigationBinding
import io.obdavia.StartupMode

class NavigationView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Binding is declared first because properties initialize in order, and the adapter's apply
     * block below uses binding.recyclerView.
     */
    val binding: NavigationBinding = NavigationBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Wires the layout manager and adapter to the RecyclerView before the first items are set.
     */
    val adapter: MenuAdapter = MenuAdapter().apply {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = this
        setItems(
            MenuItems.buildMenuItems(
                MenuListOptions(StartupMode.DEFAULT, false, false, false),
                context,
            ),
        )
    }

    fun setCallback(callback: MenuCallback) = adapter.setCallback(callback)

    fun updateMenu(menuListOptions: MenuListOptions, context: Context) {
        // Rebuilds the full entry list on every call rather than patching the current one.
        adapter.setItems(MenuItems.buildMenuItems(menuListOptions, context))
    }
}
