package io.obdavia

import java.util.concurrent.TimeUnit

/** One day in milliseconds. */
val dayMillis = TimeUnit.DAYS.toMillis(1L)
