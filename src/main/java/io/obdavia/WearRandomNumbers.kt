package io.obdavia

import com.google.gson.Gson

/** The random numbers already seen from wearables (replay protection), or null when none were kept. */
var Preferences.randomNumbers: Array<WearMessageHandler.RandomNumber>?
    get() = preferences.getString(Preferences.KEY_RANDOM_NUMBERS, null)
        ?.let { Gson().fromJson(it, Array<WearMessageHandler.RandomNumber>::class.java) }
    set(value) = preferences.edit().putString(Preferences.KEY_RANDOM_NUMBERS, value?.let { Gson().toJson(it) }).apply()
