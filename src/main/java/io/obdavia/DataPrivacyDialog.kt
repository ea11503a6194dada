/*
 * Shows a Material alert dialog with HTML-formatted body text, an optional subtitle and a help
 * link, closed by its positive button. The companion factories store string resource ids in the
 * fragment arguments, and onCreate reads them back into fields. onCreateDialog inflates the layout
 * itself and calls onViewCreated by hand to bind the text, because the view is handed to the
 * builder rather than returned from onCreateView.
 */
package io.obdavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

@InjectedViewModel
class DataPrivacyDialog:DialogFragment()
{
/**
 * Resource id of the body text; stays 0 when no arguments were set.
 */
private var contentTextRes = 0
/**
 * Subtitle resource id; 0 means no subtitle, which is what the one-argument newInstance leaves it
 * as.
 */
private var subtitleRes = 0

private fun onActionClicked(view:View)
{
	HelpLauncher().launch(requireContext(), getString(StringIds.helpLink))
}

override fun onCreate(savedInstanceState:Bundle?)
{
	super.onCreate(savedInstanceState)
	if(arguments != null)
	{
		contentTextRes = requireArguments().getInt("contentText_res")
		subtitleRes = requireArguments().getInt("subtitle_res")
	}
}

override fun onCreateDialog(savedInstanceState:Bundle?):Dialog
{
	val builder = MaterialAlertDialogBuilder(requireContext())
	      .setPositiveButton(
		     StringIds.dialogPositive) {dialog, _ -> dialog.dismiss()}
	val inflater = requireActivity().layoutInflater
	// Inflated with no parent, so the view stays unattached until the builder sets it on the
	// dialog.
	val contentView = createContentView(inflater, null, null)
	onViewCreated(contentView, null)
	builder.setView(contentView)
	return(builder.create())
}

override fun onViewCreated(view:View, savedInstanceState:Bundle?)
{
	super.onViewCreated(view, savedInstanceState)
	val txt = view.requireViewById<TextView>(ViewIds.contentText)
	val subtitle = view.requireViewById<TextView>(ViewIds.subtitle)
	txt.text = Html.fromHtml(getString(contentTextRes))
	// Example: newInstance(body) stores no subtitle key, getInt returns 0, and the subtitle is set
	// to GONE so it takes no space.
	if(subtitleRes != 0)
	{
		subtitle.text = Html.fromHtml(getString(subtitleRes))
		subtitle.visibility = View.VISIBLE
	}
	else
	{
		subtitle.visibility = View.GONE
	}
	view.requireViewById<TextView>(ViewIds.actionLink).setOnClickListener {
		onActionClicked(it)
	}
}

fun createContentView(
inflater:LayoutInflater,
 container:ViewGroup?,
 savedInstanceState:Bundle?):View
{

	return(
	inflater.inflate(LayoutIds.dataPrivacyDialog, container)
		)
}

companion object
	{
@JvmStatic
fun newInstance(contentTextRes:Int):DataPrivacyDialog
	{
		return(
		      DataPrivacyDialog().apply {
			         arguments = Bundle().apply {
				            putInt("contentText_res", contentTextRes)
			            }
		         }
			)
	}

// create, the two-argument newInstance and newInstanceWithSubtitle build the same dialog and
// differ only in name.
@JvmStatic
fun create(contentTextRes:Int, subtitleRes:Int):DataPrivacyDialog
	{
		return(newInstanceWithSubtitle(contentTextRes, subtitleRes))
	}

/** The dialog with a subtitle, as most screens show it. */
@JvmStatic
fun newInstance(contentTextRes:Int, subtitleRes:Int):DataPrivacyDialog = newInstanceWithSubtitle(contentTextRes, subtitleRes)

@JvmStatic
fun newInstanceWithSubtitle(contentTextRes:Int, subheadlineRes:Int):
	DataPrivacyDialog
	{
	return(
      DataPrivacyDialog().apply {
		// These keys must match the ones read in onCreate.
		arguments = Bundle().apply {
			putInt("contentText_res", contentTextRes)
			putInt("subtitle_res", subheadlineRes)
		}
	}
	      )
	}
	}
}
