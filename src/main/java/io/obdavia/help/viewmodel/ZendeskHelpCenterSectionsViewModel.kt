/*
 * Loads the sections of the category in categoryId and publishes them as SectionItem rows in
 * sectionsState, each carrying categoryName. Subscriptions go into disposables and end in
 * onCleared.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.obdavia.EventLiveData
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.help.service.ZendeskService
import io.reactivex.disposables.CompositeDisposable
import zendesk.support.Section

class ZendeskHelpCenterSectionsViewModel(private val zendeskService: ZendeskService) : ViewModel() {
    var disposables = CompositeDisposable()

    val sectionsState = MutableLiveData<List<SectionItem>>()
    val errorState = EventLiveData<Any>()
    var categoryId: Long = -1
    var categoryName: String = ""
    var loadingFinished = false

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * categoryId defaults to -1, which is sent as-is if not set first.
     */
    fun loadSections() {
        zendeskService.getSections(categoryId).let {
            it.subscribeBy(
                    { e ->
                        (e as? ZendeskService.Error)?.let { e ->
                            if (e.status == 404) {
                                // A 404 sets null sections. Other ZendeskService errors signal
                                // errorState, and other throwables post nothing.
                                sectionsState.setValue(null)
                                return@subscribeBy
                            }
                            errorState.postEvent(Any())
                        }
                    },
                    {
                        // Every item gets the categoryName held at this moment; if it was never
                        // set, that name is empty.
                        val items = it.map {
                            SectionItem(it, categoryName)
                        }
                        sectionsState.setValue(items)
                    }
            )
        }.also { disposables.add(it) }
    }

    /**
     * Copies the section's id and name at construction and keeps the Section itself privately.
     */
    class SectionItem(private val section: Section, categoryName: String) {
        val categoryName: String = categoryName
        val sectionId: Long? = section.id
        val sectionName: String? = section.name
    }
}
