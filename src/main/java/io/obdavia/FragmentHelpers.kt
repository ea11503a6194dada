package io.obdavia

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** Small things screens do: keyboard, menu icons, toolbar, navigation results, clipboard. */
object FragmentHelpers {

    /** While a screen is loading (a long device step runs) the display stays on. */
    @JvmStatic
    fun setLoading(fragment: Fragment) {
        fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun hideLoading(fragment: Fragment) {
        fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun resetPending(fragment: Fragment) = hideLoading(fragment)

    @JvmStatic
    fun clearPending(fragment: Fragment) = hideLoading(fragment)

    @JvmStatic
    fun showKeyboard(fragment: Fragment, view: View) {
        view.requestFocus()
        val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(fragment: Fragment, view: View) {
        val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tints the icon of the menu item [itemId] with the colour [colorRes]. */
    @JvmStatic
    fun tintMenuIcon(fragment: Fragment, menu: Menu, @IdRes itemId: Int, @ColorRes colorRes: Int) {
        val item = menu.findItem(itemId) ?: return
        val icon = item.icon ?: return
        val wrapped = DrawableCompat.wrap(icon.mutate())
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(fragment.requireContext(), colorRes))
        item.icon = wrapped
    }

    @JvmStatic
    fun tintMenuItem(fragment: Fragment, menu: Menu, @IdRes itemId: Int, @ColorRes colorRes: Int) =
        tintMenuIcon(fragment, menu, itemId, colorRes)

    /** Gives the menu item [itemId] the layout [layoutRes]; tapping the layout selects the item. */
    @JvmStatic
    fun setupMenuItem(fragment: Fragment, menu: Menu, @IdRes itemId: Int, @LayoutRes layoutRes: Int) {
        val item = menu.findItem(itemId) ?: return
        item.setActionView(layoutRes)
        item.actionView?.setOnClickListener { fragment.onOptionsItemSelected(item) }
    }

    /** Shows or hides the host's toolbar. */
    @JvmStatic
    fun setSupportVisible(fragment: Fragment, visible: Boolean) {
        val actionBar = (fragment.activity as? AppCompatActivity)?.supportActionBar ?: return
        if (visible) actionBar.show() else actionBar.hide()
    }

    /** Hands [value] under [key] back to the screen that opened this one. */
    @JvmStatic
    fun setNavigationResult(fragment: Fragment, key: String, value: Any?) {
        NavHostFragment.findNavController(fragment).previousBackStackEntry?.savedStateHandle?.set(key, value)
    }

    @JvmStatic
    fun setNavResult(fragment: Fragment, key: String, value: Any?) = setNavigationResult(fragment, key, value)

    /** Calls [onResult] with each value that a screen opened from this one hands back under [key]. */
    @JvmStatic
    fun getStackString(fragment: Fragment, key: String, onResult: (Any?) -> Unit) {
        val entry = NavHostFragment.findNavController(fragment).currentBackStackEntry ?: return
        entry.savedStateHandle.getLiveData<Any?>(key).observe(fragment.viewLifecycleOwner) { onResult(it) }
    }

    @JvmStatic
    fun removeStackString(fragment: Fragment, key: String) {
        NavHostFragment.findNavController(fragment).currentBackStackEntry?.savedStateHandle?.remove<Any?>(key)
    }

    /** Copies [text] to the clipboard under [label]; with [showToast], tells the user so. */
    @JvmStatic
    fun copyToClipboard(fragment: Fragment, text: String, label: String, message: String, showToast: Boolean) {
        val context = fragment.context ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (showToast) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /** Shows the dialog a screen's view model asked for: title, message and up to two buttons. */
    @JvmStatic
    fun handleErrorEvent(fragment: Fragment, dialogData: AlertDialogData) {
        DialogBuilder(fragment.requireContext()).apply {
            dialogData.title?.let { setTitle(it) }
            dialogData.description?.let { setMessage(it) }
            dialogData.positiveButtonText?.let {
                setPositiveButton(it) { dialog, _ ->
                    dialog.dismiss()
                    dialogData.positiveButtonFunction()
                }
            }
            dialogData.negativeButtonText?.let {
                setNegativeButton(it) { dialog, _ ->
                    dialog.dismiss()
                    dialogData.negativeButtonFunction()
                }
            }
            create().apply { setOnDismissListener { dialogData.onDismissFunction() } }.show()
        }
    }

    /** Shows the error dialog a screen's view model sends on its way to the next step. */
    @JvmStatic
    fun handleNavigationEvent(fragment: Fragment, dialogData: ErrorDialogData) {
        fragment.requireContext().showErrorDialog(dialogData)
    }
}
