package io.obdavia

/** Whether the delivery window screen shows its progress while the access is being added. */
enum class WindowState {
    LOADING,
    HIDE
}
