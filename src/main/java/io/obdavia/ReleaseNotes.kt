package io.obdavia

/** The release notes of a firmware version: a picture, a title, the notes and their markup. */
data class ReleaseNotes(
    val image: ImageComponent,
    val title: TextResource,
    val notes: TextValue,
    val format: ContentFormat,
)
