package io.obdavia

/** Whether the device is a regional one sold for the Americas (the US region). */
val Authorization2.isUsRegion: Boolean
    get() = (this as? Authorization2.RegionalAuthorization)?.region == Authorization2.RegionalAuthorization.Region.AMERICAS
