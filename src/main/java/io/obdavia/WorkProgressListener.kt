package io.obdavia

/**
 * Callbacks for work starting, stopping by spec id, and reporting progress.
 */
interface WorkProgressListener {
    fun onStart()

    fun onStopped(workSpecId: String)

    fun onProgress(progress: WorkProgress)
}
