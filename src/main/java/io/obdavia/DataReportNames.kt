package io.obdavia

import java.util.Locale

/** The device id in the given [format], as the report and log file names carry it. */
fun getBdHex(nukiId: Int, format: BdFormat): String = String.format(Locale.ROOT, format.pattern, nukiId)

/** The product name of the device with this id, as its authorization holds it; empty when none is known. */
fun getModelName(nukiId: Int): String = AuthorizationStore.getById(nukiId)?.productName.orEmpty()
