/*
 * Wraps a loaded resource with its load status, whether it was the first delivery, and the Glide
 * DataSource it came from, as a Resource subtype.
 */
package io.obdavia

import com.bumptech.glide.load.DataSource

data class DataResource<out ResourceT>(
    override val status: Status,
    val resource: ResourceT?,
    val isFirstResource: Boolean,
    val dataSource: DataSource
) : Resource<ResourceT>() {
    /**
     * The when covers every Status, so constructing with CLEARED throws IllegalArgumentException
     * while the other statuses pass.
     */
    init {
        // A cleared request never carries a resource.
        require(
            when (status) {
                Status.SUCCEEDED -> true
                Status.RUNNING -> true
                Status.FAILED -> true
                Status.CLEARED -> false
            }
        )
    }

    fun asFailed(): DataResource<ResourceT> {
        return copy(
            status = Status.FAILED,
            resource = resource
        )
    }

    override fun toString(): String =
        "Resource(status=$status, resource=$resource, isFirstResource=$isFirstResource, dataSource=$dataSource)"
}
