package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import io.obdavia.R
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import java.util.Locale

/**
 * The ticket's language picker, the start of the ticket flow when the system language is not one
 * the support desk answers in: one button per supported language, named in that language. A pick
 * sets the ticket's language on the shared view model, which then leads on to the product or
 * device selection.
 */
class CreateServiceTicketSelectLanguageFragment : Fragment() {

    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        CreateServiceTicketActivityViewModel.SUPPORTED_LANGUAGES.forEach { language ->
            val locale = Locale(language)
            list.addView(Button(context).apply {
                text = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
                setOnClickListener { onLanguageSelected(locale) }
            })
        }
        return ScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setActivityTitle(getString(R.string.create_support_ticket_fragment_title))
    }

    private fun onLanguageSelected(locale: Locale) {
        viewModel.setTicketLanguage(locale)
        viewModel.navigateAfterLanguageSelection()
    }
}
