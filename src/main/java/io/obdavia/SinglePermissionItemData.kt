/*
 * One permission entry: texts, icon, permission name, required flag and result callback.
 */
package io.obdavia

internal data class SinglePermissionItemData(
    val title: TextResource,
    val description: TextResource,
    val icon: Int,
    val permission: String,
    val required: Boolean,
    val onPermissionResult: (Boolean) -> Unit
) : PermissionItemData()
