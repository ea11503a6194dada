package io.obdavia

import androidx.annotation.ColorRes

/** The colour resources of the permission items: the title text and the tint of the request arrow. */
object ColorTokens {

    @ColorRes val permissionTitle = R.color.permission_title
    @ColorRes val permissionActionTint = R.color.permission_action_tint
}
