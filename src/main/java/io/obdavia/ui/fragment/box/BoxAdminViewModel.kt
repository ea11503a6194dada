/*
 * Holds the two injected services, four event streams for PIN prompts, errors, results and
 * navigation, and a subscription container; its only behaviour is disposing that container when
 * the view model is cleared.
 */
package io.obdavia.ui.fragment.box

import io.obdavia.BaseViewModel
import io.obdavia.BoxService
import io.obdavia.DeviceService
import io.obdavia.EventLiveData
import io.reactivex.disposables.CompositeDisposable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BoxAdminViewModel (
    private val boxService: BoxService,
    private val deviceService: DeviceService
) : BaseViewModel()  {


    companion object

    private val logger: Logger = TaggedLogger.getLogger(BoxAdminViewModel::class.java, "ui")

    var pinEvents = EventLiveData<Any>()
    var errorEvents = EventLiveData<Any>()
    var resultEvents = EventLiveData<Any>()
    var navigationEvents = EventLiveData<Any>()

    private var disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // After dispose, any subscription later added to this container is disposed at once.
        disposables.dispose()
    }
}
