/*
 * Turns an MQTT connection status event into a StatusItem (icon, event text, optional error
 * message) and publishes it, together with a LearnMoreData value, through LiveData that the UI
 * observes. Both public methods run in a viewModelScope coroutine on Dispatchers.Default, so they
 * deliver with postValue. Results therefore reach observers asynchronously, and work still pending
 * when the scope is cancelled is dropped.
 */
package io.obdavia.mqtt.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.BaseViewModel
import io.obdavia.LabelRes
import io.obdavia.LearnMoreData
import io.obdavia.StatusEvent
import io.obdavia.ResourceIds
import io.obdavia.StatusItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MQTTStatusViewModel : BaseViewModel() {


    private val mutableStatus = MutableLiveData<LearnMoreData>()

    /**
     * Read-only view of mutableStatus, so only this class can post values.
     */
    val status: LiveData<LearnMoreData> = mutableStatus

    private val mutableConnectionData = MutableLiveData<StatusItem>()

    val connectionData: LiveData<StatusItem> = mutableConnectionData

    private val logger: Logger = TaggedLogger.getLogger(MQTTStatusViewModel::class.java, "ui")

    fun generateLearnMoreLink(context: Context) {
        viewModelScope.launch(Dispatchers.Default) {
            // postValue is required off the main thread, and if several posts land before the main
            // thread runs, observers see only the last one.
            mutableStatus.postValue(LearnMoreData(12947926779409L))
        }
    }

    fun generateMQTTStatus(mqttConnectionStatusData: StatusEvent, context: Context) {
        viewModelScope.launch(Dispatchers.Default) {
            val connected = mqttConnectionStatusData.isConnected
            val icon = if (connected) ResourceIds.ic_connected else ResourceIds.ic_disconnected
            // The error text is built only when disconnected, and is null when connected, so the
            // item carries no error.
            val errorMessage = if (connected) null else context.getString(LabelRes.mqtt_not_connected)
            mutableConnectionData.postValue(
                StatusItem(
                    icon,
                    mqttConnectionStatusData.text,
                    errorMessage,
                ),
            )
        }
    }

    companion object
}
