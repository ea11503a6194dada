/*
 * Base view model that posts process status and integer progress as events through private
 * holders, exposing them to observers only as read-only LiveData.
 */
package io.obdavia

abstract class ProgressViewModel : BaseViewModel() {
  private val processInfo = EventLiveData<ProcessInfo>()

  private val progress = EventLiveData<Int>()

  val processInfoLiveData: androidx.lifecycle.LiveData<Event2<ProcessInfo>>
    get() = processInfo

  val progressLiveData: androidx.lifecycle.LiveData<Event2<Int>>
    get() = progress

  fun postProcessInfo(processInfo: ProcessInfo) = this.processInfo.postEvent(processInfo)

  fun postProgress(progress: Int) = this.progress.postEvent(progress)

  
  /**
   * Status snapshot whose error flag and codes default to no error and zero.
   */
  data class ProcessInfo(
    val currentStatus: ProcessStatus,
    val errorOccurred: Boolean = false,
    val internalError: Int = 0,
    val detailedError: Int = 0
  ) {
    enum class ProcessStatus {
      DOWNLOAD,
      TRANSFER,
      COMPLETED
    }
  }
}
