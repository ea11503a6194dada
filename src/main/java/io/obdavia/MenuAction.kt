package io.obdavia

import android.content.Intent

/** What a sidebar menu entry does when tapped: the intent it starts. */
data class MenuAction(val intent: Intent)
