package io.obdavia

import android.content.Context
import androidx.annotation.IdRes

/** The test tag of a view: the resource name of its id, or "" when it has none. */
fun resolveTestTag(context: Context, @IdRes testTagId: Int): String =
    if (testTagId == 0) "" else context.resources.getResourceEntryName(testTagId)

/** The test tag of a user row in a user list: its prefix "user_" followed by the user's name. */
fun userTestTag(context: Context, userName: String): String =
    context.getString(R.string.user_test_tag, userName)
