package io.obdavia

interface Lock2 {

    companion object Factory {
        // Falls back to a plain task unless both the command and the interrupt handler are given.
        fun create(command: Runnable?, onInterrupted: ((InterruptedException) -> Unit)?): LockTask {
            if (command != null && onInterrupted != null) {
                return InterruptibleLockTask(command, onInterrupted)
            }
            return LockTask()
        }
    }

    fun lock()

    fun unlock()


}
