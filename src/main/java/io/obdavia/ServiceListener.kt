package io.obdavia

/**
 * Told by a transport service when its connection must be torn down and built again
 * (SocketService asks for it after an unauthorized socket); DefaultOperationDispatcher restarts it.
 */
interface ServiceListener {

    enum class ServiceRecreationReason {
        SOCKET
    }

    fun onRecreationRequired(serviceType: ServiceRecreationReason)
}
