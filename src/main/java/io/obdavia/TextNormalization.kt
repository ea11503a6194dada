package io.obdavia

import java.text.Normalizer

/** The text without surrounding blanks, its characters in their composed Unicode form. */
fun String.normalize(): String = Normalizer.normalize(trim(), Normalizer.Form.NFC)
