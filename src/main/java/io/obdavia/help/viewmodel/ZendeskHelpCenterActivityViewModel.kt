/*
 * Keeps the latest help-center query and posts each non-null one as an event.
 */
package io.obdavia.help.viewmodel

import androidx.lifecycle.ViewModel
import io.obdavia.EventLiveData
import io.obdavia.help.service.ZendeskService

class ZendeskHelpCenterActivityViewModel(private val zendeskService: ZendeskService) : ViewModel() {
    var queryState = EventLiveData<String>()
    var query: String? = null

    fun submitQuery(query: String?) {
        this.query = query
        // A null query is stored but never posted.
        query?.let {
            queryState.postEvent(it)
        }
    }
}
